/*
 * Configures an MPAndroidChart bar chart from farm statistics lists and binds a caller-supplied
 * selection listener. Both methods apply the same styling to the description, legend and axes.
 * They build one BarEntry per list element, using its index as the x value, and an axis formatter
 * maps that x back to the element's label. The cost view draws cost and benefit as grouped pairs
 * of bars, and the odd-job view draws one bar per month. If the chart already holds data sets,
 * their values are replaced in place so their styling is kept.
 */
package com.welvevo.farmmanager.app.constants;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitEntity;
import com.welvevo.farmmanager.entity.bean.FarmCostBenefitOddJobEntity;

import java.util.ArrayList;
import java.util.List;

public class CostBenefitChart {

    /**
     * Shows cost against benefit as one group of two bars per entity, with four groups visible and
     * the rest reached by dragging. The label formatter reads the passed list by index whenever
     * labels are drawn, so its contents decide the labels.
     */
    public static void showCostChart(Context context, TextView tvUnit, BarChart barChart,
                                     final List<FarmCostBenefitEntity> entities, OnChartValueSelectedListener listener) {
        // no description text
        barChart.setNoDataText("");
        barChart.getDescription().setEnabled(false);

        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleYEnabled(false);

        //启用拖拽
        barChart.setDragEnabled(true);

        barChart.setNoDataText(context.getString(R.string.loading_empty));// no data
        barChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        barChart.setPinchZoom(true);

        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);
        legend.setTextColor(Color.parseColor("#999999"));
        int lineColor = ContextCompat.getColor(context, R.color.bg_line);
        int grayColor = ContextCompat.getColor(context, R.color.gray_light);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(grayColor);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(lineColor);//X轴网格线
        xAxis.setGridColor(lineColor);//设置X轴坐标颜色
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Centered labels sit in the middle of each one-unit group laid out by groupBars below,
        // rather than at the group's left edge.
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelRotationAngle(10f);//设置左右两侧的间隔，单位为基本粒度值
        xAxis.setLabelCount(entities.size());//设置最多的标记个数，实际最多不能多于此值

        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Axis values are truncated to an index, so a centered label at x 2.5 names entity
                // 2, and values outside the list, such as the axis end at x = size, get an empty
                // label.
                int index = (int) value;
                if (index >= 0 && index < entities.size()) {
                    return entities.get(index).getMassifName();
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        // Asks for about three y labels without forcing that exact count, so the chart may round
        // to neater steps.
        leftAxis.setLabelCount(3, false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(grayColor);
        leftAxis.setGridColor(lineColor);
        leftAxis.setAxisLineColor(lineColor);
        // The y axis starts at zero so bar heights stay proportional to the values.
        leftAxis.setAxisMinimum(0f);

        YAxis rightY = barChart.getAxisRight();
        rightY.setEnabled(false);

        tvUnit.setText(context.getString(R.string.unit_money));
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();

        // Entity i supplies both its cost bar and its benefit bar at x = i, and groupBars later
        // spreads the pair apart.
        for (int i = 0; i < entities.size(); i++) {
            FarmCostBenefitEntity entity = entities.get(i);
            values1.add(new BarEntry(i, entity.getCost()));
            values2.add(new BarEntry(i, entity.getBenefit()));
        }

        BarDataSet set1, set2;
        // A chart that already has data keeps its data sets, colors and labels; only their entries
        // are swapped, and the chart is told to recompute its bounds.
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // On first display the two labeled sets are created, and their order, cost then
            // benefit, fixes the legend order and each bar's side within its group.
            set1 = new BarDataSet(values1, context.getString(R.string.cost));
            set1.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            set1.setDrawValues(true);
            set1.setValueTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            set2 = new BarDataSet(values2, context.getString(R.string.benefit));
            set2.setColor(ContextCompat.getColor(context, R.color.color_f59b10));
            set2.setDrawValues(true);
            set2.setValueTextColor(ContextCompat.getColor(context, R.color.color_f59b10));
        }

        // A new BarData is built in both branches, so reused sets are wrapped again here.
        BarData data = new BarData(set1, set2);
        data.setValueTextSize(10f);
        data.setBarWidth(0.9f);
        // LargeValueFormatter shortens big numbers in the bar labels with magnitude suffixes.
        data.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
        barChart.setData(data);
        barChart.setFitBars(true);
        barChart.setOnChartValueSelectedListener(listener);
        // Animates the x direction over 750 ms and the y direction over 1500 ms.
        barChart.animateXY(750, 1500);
        barChart.setVisibleXRangeMaximum(4);
        // Equal minimum and maximum fix the visible window at exactly four x units, which holds
        // four one-unit groups.
        barChart.setVisibleXRangeMinimum(4);
        // Two datasets at 0.4 each take 0.8 of an x unit. With groupSpace 0.2, one group spans
        // one unit, the step of the labels.
        float barWidth = 0.4f; // x2 dataset
        barChart.getBarData().setBarWidth(barWidth);

        float groupSpace = 0.2f;
        // Group width is 0.4 × 2 bars + 0.2 group space = 1.0, so the axis ends at the entity
        // count; with 6 entities it runs from 0 to 6.
        barChart.getXAxis().setAxisMaximum(0f + barChart.getBarData().getGroupWidth(groupSpace, 0f) * entities.size());
        // groupBars shifts each set's bars so group i occupies [i, i+1), starting at x 0 with no
        // space between the two bars of a pair.
        barChart.groupBars(0f, groupSpace, 0f);

        // invalidate requests a redraw with the grouped layout.
        barChart.invalidate();
    }

    /**
     * Shows total price per month as one ungrouped bar per entity, with a window of ten x units,
     * using the same styling and data-set reuse as the cost chart.
     */
    public static void showOddJobChart(Context context, TextView tvUnit, BarChart barChart,
                                       final List<FarmCostBenefitOddJobEntity> entities, OnChartValueSelectedListener listener) {
        // no description text
        barChart.setNoDataText("");
        barChart.getDescription().setEnabled(false);

        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleYEnabled(false);

        //启用拖拽
        barChart.setDragEnabled(true);

        barChart.setNoDataText(context.getString(R.string.loading_empty));// no data
        barChart.setNoDataTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        barChart.setPinchZoom(true);

        Legend legend = barChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(12f);
        legend.setTextColor(Color.parseColor("#999999"));
        int lineColor = ContextCompat.getColor(context, R.color.bg_line);
        int grayColor = ContextCompat.getColor(context, R.color.gray_light);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(grayColor);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(lineColor);//X轴网格线
        xAxis.setGridColor(lineColor);//设置X轴坐标颜色
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Labels stay unrotated here, unlike the cost chart's slight tilt.
        xAxis.setLabelRotationAngle(0f);//设置左右两侧的间隔，单位为基本粒度值
        xAxis.setLabelCount(entities.size());//设置最多的标记个数，实际最多不能多于此值

        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Labels are not centered here, so each bar sits on an integer x and maps directly
                // to its entity; x 3 shows the fourth entity's month.
                int index = (int) value;
                if (index >= 0 && index < entities.size()) {
                    return entities.get(index).getMonths();
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(3, false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(grayColor);
        leftAxis.setGridColor(lineColor);
        leftAxis.setAxisLineColor(lineColor);
        leftAxis.setAxisMinimum(0f);

        YAxis rightY = barChart.getAxisRight();
        rightY.setEnabled(false);

        tvUnit.setText(context.getString(R.string.unit_money));
        ArrayList<BarEntry> values1 = new ArrayList<>();

        for (int i = 0; i < entities.size(); i++) {
            FarmCostBenefitOddJobEntity entity = entities.get(i);
            // Entity i's total price becomes the bar at x = i.
            values1.add(new BarEntry(i, entity.getTotalPrice()));
        }

        BarDataSet set1;
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values1, context.getString(R.string.expend));
            set1.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            set1.setDrawValues(true);
            set1.setValueTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }

        // The single set is passed as a list, so BarData holds it as its only data set.
        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> list = new ArrayList<>();
        list.add(set1);
        BarData data = new BarData(list);

        data.setValueTextSize(10f);
        // Each bar takes 0.9 of its one-unit slot, leaving a small gap between neighboring months.
        data.setBarWidth(0.9f);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(listener);
        barChart.animateXY(750, 1500);
        // not more than 10 entries on screen
        barChart.setVisibleXRangeMaximum(10);
        barChart.setVisibleXRangeMinimum(10);
    }


}
