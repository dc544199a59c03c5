package com.welvevo.farmmanager.app.constants;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.e;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.components.j;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.a_2;
import com.github.mikephil.charting.data.b_2;
import com.github.mikephil.charting.h.d;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitEntity;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitOddJobEntity;

import java.util.ArrayList;
import java.util.List;

public class CostBenefitChart {

    /**
     * Draws cost and benefit bars side by side for each entity, labelled by massif name. Both
     * datasets use the list index as x.
     */
    public static void showCostChart(Context context, TextView tvUnit, BarChart barChart,
                                     final List<FarmCostBenefitEntity> entities, d listener) {
        // no description text
        barChart.setNoDataText("");
        barChart.getDescription().g(false);

        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleYEnabled(false);

        //启用拖拽
        barChart.setDragEnabled(true);

        barChart.setNoDataText(context.getString(R.string.loading_empty));// no data
        barChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        barChart.setPinchZoom(true);

        e legend = barChart.getLegend();
        legend.a(e.c_2.RIGHT);
        legend.a(e.f.TOP);
        legend.a(e.d.HORIZONTAL);
        legend.a(false);
        legend.a(e.a_2.LEFT_TO_RIGHT);
        legend.a(e.b_2.SQUARE);
        legend.l(12f);
        legend.e(Color.parseColor("#999999"));
        int lineColor = ContextCompat.getColor(context, R.color.bg_line);
        int grayColor = ContextCompat.getColor(context, R.color.gray_light);
        i xAxis = barChart.getXAxis();
        xAxis.a(i.a_2.BOTTOM);
        xAxis.e(grayColor);
        xAxis.l(8f);
        xAxis.b(lineColor);//X轴网格线
        xAxis.a(lineColor);//设置X轴坐标颜色
        xAxis.c(1f);
        xAxis.a(false);
        xAxis.c(true);
        xAxis.d(0f);
        xAxis.m(10f);//设置左右两侧的间隔，单位为基本粒度值
        // The label count equals the entity count, so no index gets more than one label.
        xAxis.c(entities.size());//设置最多的标记个数，实际最多不能多于此值

        xAxis.a(new com.github.mikephil.charting.d.e() {
            @Override
            public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
                // Axis values are floats; truncating maps them back to a list index. Any position
                // outside the list gets an empty label.
                int index = (int) value;
                if (index >= 0 && index < entities.size()) {
                    return entities.get(index).getMassifName();
                } else {
                    return "";
                }
            }
        });

        j leftAxis = barChart.getAxisLeft();
        leftAxis.a(3, false);
        leftAxis.k(false);
        leftAxis.a(true);
        leftAxis.e(grayColor);
        leftAxis.a(lineColor);
        leftAxis.b(lineColor);
        leftAxis.d(0f);

        j rightY = barChart.getAxisRight();
        rightY.g(false);

        tvUnit.setText(context.getString(R.string.unit_money));
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {
            FarmCostBenefitEntity entity = entities.get(i);
            BarEntry entry1 = new BarEntry(i, entity.getCost());
            values1.add(entry1);
            BarEntry entry2 = new BarEntry(i, entity.getBenefit());
            values2.add(entry2);
        }

        b_2 set1, set2;
        // Existing datasets are refilled instead of recreated. Index 1 is read, so the chart's
        // current data must hold two sets, as built below.
        if (barChart.getData() != null &&
                ((a_2) barChart.getData()).d() > 0) {
            set1 = (b_2) ((a_2) barChart.getData()).a(0);
            set2 = (b_2) ((a_2) barChart.getData()).a(1);
            set1.c(values1);
            set2.c(values2);
            ((a_2) barChart.getData()).b();
            barChart.i();
        } else {
            set1 = new b_2(values1, context.getString(R.string.cost));
            set1.g(ContextCompat.getColor(context, R.color.colorAccent));
            set1.b(true);
            set1.h(ContextCompat.getColor(context, R.color.colorAccent));

            set2 = new b_2(values2, context.getString(R.string.benefit));
            set2.g(ContextCompat.getColor(context, R.color.color_f59b10));
            set2.b(true);
            set2.h(ContextCompat.getColor(context, R.color.color_f59b10));
        }

        a_2 data = new a_2(set1, set2);
        data.b(10f);
        data.a(0.9f);
        data.a(new com.github.mikephil.charting.d.i());
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.setOnChartValueSelectedListener(listener);
        barChart.a(750, 1500);
        // Equal maximum and minimum fix the window at four x units; the remaining groups are
        // reached by dragging.
        barChart.setVisibleXRangeMaximum(4);
        barChart.setVisibleXRangeMinimum(4);
        // Two datasets at 0.4 each take 0.8 of an x unit. With groupSpace 0.16, one group spans
        // 0.96.
        float barWidth = 0.4f; // x2 dataset
        barChart.getBarData().a(barWidth);

        float groupSpace = 0.16f;
        // The axis end grows with the number of entities, so the last group still falls inside the
        // axis.
        barChart.getXAxis().f(0f + barChart.getBarData().a(groupSpace, 0f) * entities.size());
        barChart.a(0f, groupSpace, 0f);

        barChart.invalidate();
    }

    /**
     * Single-dataset variant: one expense bar per entry, labelled by month. Unlike the cost chart,
     * there is no side spacing and no group layout.
     */
    public static void showOddJobChart(Context context, TextView tvUnit, BarChart barChart,
                                       final List<FarmCostBenefitOddJobEntity> entities, d listener) {
        // no description text
        barChart.setNoDataText("");
        barChart.getDescription().g(false);

        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleYEnabled(false);

        //启用拖拽
        barChart.setDragEnabled(true);

        barChart.setNoDataText(context.getString(R.string.loading_empty));// no data
        barChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        barChart.setPinchZoom(true);

        e legend = barChart.getLegend();
        legend.a(e.c_2.RIGHT);
        legend.a(e.f.TOP);
        legend.a(e.d.HORIZONTAL);
        legend.a(false);
        legend.a(e.a_2.LEFT_TO_RIGHT);
        legend.a(e.b_2.SQUARE);
        legend.l(12f);
        legend.e(Color.parseColor("#999999"));
        int lineColor = ContextCompat.getColor(context, R.color.bg_line);
        int grayColor = ContextCompat.getColor(context, R.color.gray_light);
        i xAxis = barChart.getXAxis();
        xAxis.a(i.a_2.BOTTOM);
        xAxis.e(grayColor);
        xAxis.l(8f);
        xAxis.b(lineColor);//X轴网格线
        xAxis.a(lineColor);//设置X轴坐标颜色
        xAxis.c(1f);
        xAxis.a(false);
        xAxis.m(0f);//设置左右两侧的间隔，单位为基本粒度值
        xAxis.c(entities.size());//设置最多的标记个数，实际最多不能多于此值

        xAxis.a(new com.github.mikephil.charting.d.e() {
            @Override
            public String a(float value, com.github.mikephil.charting.components.a_2 axis) {
                int index = (int) value;
                // Out-of-range positions get an empty label, the same as in the cost chart.
                if (index >= 0 && index < entities.size()) {
                    return entities.get(index).getMonths();
                } else {
                    return "";
                }
            }
        });

        j leftAxis = barChart.getAxisLeft();
        leftAxis.a(3, false);
        leftAxis.k(false);
        leftAxis.a(true);
        leftAxis.e(grayColor);
        leftAxis.a(lineColor);
        leftAxis.b(lineColor);
        leftAxis.d(0f);

        j rightY = barChart.getAxisRight();
        rightY.g(false);

        tvUnit.setText(context.getString(R.string.unit_money));
        ArrayList<BarEntry> values1 = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {
            FarmCostBenefitOddJobEntity entity = entities.get(i);
            // The list index is used as x so that labels from getMonths line up with the bars.
            BarEntry entry1 = new BarEntry(i, entity.getTotalPrice());
            values1.add(entry1);
        }

        b_2 set1;
        // When the chart already has data, only dataset 0 is refilled with the new values.
        if (barChart.getData() != null &&
                ((a_2) barChart.getData()).d() > 0) {
            set1 = (b_2) ((a_2) barChart.getData()).a(0);
            set1.c(values1);
            ((a_2) barChart.getData()).b();
            barChart.i();
        } else {
            set1 = new b_2(values1, context.getString(R.string.expend));
            set1.g(ContextCompat.getColor(context, R.color.colorAccent));
            set1.b(true);
            set1.h(ContextCompat.getColor(context, R.color.colorAccent));
        }

        // The single dataset is wrapped in a list to build the bar data.
        ArrayList<com.github.mikephil.charting.f.b.a_2> list = new ArrayList<>();
        list.add(set1);
        a_2 data = new a_2(list);

        data.b(10f);
        data.a(0.9f);
        data.a(new com.github.mikephil.charting.d.i());
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(listener);
        barChart.a(750, 1500);
        // not more than 10 entries on screen
        barChart.setVisibleXRangeMaximum(10);
        barChart.setVisibleXRangeMinimum(10);
    }


}
