/*
 * Stub routes for plots, farming and harvest records, farm inputs with purchases and stock,
 * man-hours, statistics and config lists, all reading and writing the in-memory Store. Stock is
 * held in two places: each purchase row has a surplus, and each input row has a surplusAmount.
 * setPurchase adds to both. consume takes from purchases oldest first and lowers surplusAmount by
 * the whole volume. Callers run stockCheck before inserting anything, so a refused volume leaves
 * no record or item rows behind.
 */
package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import farmserver.FarmServer.Ctx;
import farmserver.FarmServer.Fail;
import farmserver.FarmServer.Req;
import farmserver.FarmServer.Route;
import farmserver.Store.Row;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static farmserver.FarmServer.n;

/**
 * Plots, farming records and harvests, farm inputs with their purchases and stock, man-hours,
 * statistics (counts by month, cost and benefit) and the config lists.
 */
final class Farming {

    /** authority ids */
    private static final int PLOTS = 1, INPUTS = 3, RECORDS = 4, HARVEST = 5, ODD_JOBS = 6;
    private static final String[] RECORD_NAMES = {"", "浇水", "施肥", "打药", "其他农事", "种苗", "", "采收"};
    private static final String[][] SEED = {{"c1", "水稻"}, {"c2", "小麦"}, {"c3", "玉米"}, {"c4", "大豆"},
            {"c5", "番茄"}, {"c6", "黄瓜"}, {"c7", "白菜"}, {"c8", "辣椒"}, {"c9", "茄子"}, {"c10", "草莓"}};
    private static final String[][] WATERING_WAYS = {{"1", "漫灌"}, {"2", "喷灌"}, {"3", "滴灌"}, {"4", "微喷灌"}, {"5", "人工浇水"}};
    private static final String[][] OPERATING_CLASS = {{"1", "除草"}, {"2", "翻耕"}, {"3", "修剪"}, {"4", "授粉"},
            {"5", "疏花疏果"}, {"6", "搭架"}, {"7", "其他"}};
    private static final String[] RECORD_ADD_LISTS = {"", "recordWateringAdd", "recordFertilizationAdd", "recordMedicationAdd", "recordOtherAdd"};

    private final FarmServer s;
    private final Store db;

    Farming(FarmServer s) {
        this.s = s;
        this.db = s.store;
    }

    void register(Map<String, Route> routes) {
        routes.put("v2/farm-massif/set-farm-massif-info", this::setPlot);
        routes.put("v2/recovery-record/set-record-end", this::endPlot);
        routes.put("v2/recovery-record/set-record", this::harvest);
        routes.put("v2/farm-record/set-record", this::setRecord);
        routes.put("v2/farm-massif/get-record-list", this::recordCounts);
        routes.put("v2/farm-massif/get-record-info", this::recordDays);
        routes.put("v2/farm-massif/get-cost-benefit-list", this::costBenefit);
        routes.put("v2/recovery-record/set-man-hour-record", this::setManHour);
        routes.put("v2/recovery-record/del-man-hour-record", this::delManHour);
        routes.put("v2/recovery-record/get-man-hour-record-list", this::manHourDays);
        routes.put("v2/recovery-record/get-man-hour-record-list-by-month", this::manHourMonths);
        routes.put("v2/purchase/set-purchase-record", this::setPurchase);
        routes.put("v2/purchase/get-purchase-record-list", this::purchases);
        routes.put("v2/farm-massif/get-farm-massif-list", this::plots);
        routes.put("v2/purchase/get-farm-inputs-list", this::inputs);
        routes.put("v2/config/get-config-list", this::configList);
        routes.put("v2/config/get-record-add-config", this::recordAddConfig);
        routes.put("v2/farm-record/get-record-detail", this::recordDetail);
        routes.put("v2/farm-record/check-is-record", this::checkIsRecord);
    }

    // ---- plots

    private Row plot(Ctx c, String id) {
        if (id == null) {
            throw new Fail("请选择地块");
        }
        Row p = Store.first(db.plots, x -> x.is("id", id) && x.is("farmId", c.farmId));
        if (p == null) {
            throw new Fail("地块不存在");
        }
        return p;
    }

    /**
     * Creates a plot (status 1, growing), or edits plot id. A cropId that is a seedling input of
     * the farm takes seedQuantity plants from its stock, written as a seedling record (type 5).
     */
    private Object setPlot(Req r) {
        Ctx c = s.ctx(r, PLOTS);
        String cropName = r.need("cropName", "请选择作物");
        String name = r.need("massifName", "请输入地块名称");
        String id = r.get("id");
        Row p;
        if (id != null) {
            p = plot(c, id);
        } else {
            p = Store.row("id", db.nextId()).with("farmId", c.farmId).with("status", "1").with("created_at", FarmServer.now());
            Row input = Store.first(db.inputs, x -> x.is("id", r.get("cropId")) && x.is("farmId", c.farmId) && x.is("type", "1"));
            double quantity = r.num("seedQuantity", 0, "种苗数量格式不正确");
            if (input != null && quantity > 0) {
                stockCheck(input, quantity);
                p.put("seedQuantity", r.get("seedQuantity"));
                Row rec = db.insert(db.records, Store.row("id", db.nextId()).with("farmId", c.farmId)
                        .with("massifId", p.s("id")).with("userId", c.userId).with("type", 5)
                        .with("operationTime", r.time("seedingTime")).with("volume", quantity).with("price", 0.0)
                        .with("imgList", "").with("remarks", "").with("operationType", ""));
                double cost = consume(input, quantity);
                db.insert(db.items, Store.row("id", db.nextId()).with("recordId", rec.s("id")).with("inputId", input.s("id"))
                        .with("name", input.s("name")).with("volume", quantity).with("price", cost));
                rec.put("totalPrice", cost);
            }
            db.insert(db.plots, p);
        }
        p.put("cropId", r.opt("cropId", ""));
        p.put("cropName", cropName);
        p.put("massifName", name);
        for (String k : new String[]{"seedQuantity", "massifSize", "wateringType", "remarks", "massifImg"}) {
            if (r.get(k) != null || !p.containsKey(k)) {
                p.put(k, r.opt(k, ""));
            }
        }
        p.put("seedingTime", r.time("seedingTime"));
        p.put("expectedEndTime", r.time("expectedEndTime"));
        r.tips = "地块已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.s("id"));
        return m;
    }

    private Object endPlot(Req r) {
        Ctx c = s.ctx(r, PLOTS);
        plot(c, r.get("massifId")).put("status", "3");
        r.tips = "地块已结束";
        return new LinkedHashMap<>();
    }

    private Object plots(Req r) {
        Ctx c = s.ctx(r, 0);
        String status = r.get("status");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row p : newestFirst(Store.where(db.plots, x -> x.is("farmId", c.farmId)
                && (status == null || x.is("status", status))))) {
            rows.add(plotEntity(p));
        }
        return FarmServer.page(rows, "id", r.get("lastId"));
    }

    private static Map<String, Object> plotEntity(Row p) {
        Map<String, Object> e = new LinkedHashMap<>();
        for (String k : new String[]{"id", "cropId", "cropName", "wateringType", "seedQuantity", "massifSize",
                "seedingTime", "expectedEndTime", "massifName", "status", "remarks", "massifImg", "created_at"}) {
            e.put(k, p.get(k));
        }
        return e;
    }

    private static List<Row> newestFirst(List<Row> rows) {
        rows.sort(Comparator.comparingLong((Row x) -> Long.parseLong(x.s("id"))).reversed());
        return rows;
    }

    // ---- records

    /** A harvest (record type 7); the plot turns to harvesting (2), or finished (3) with isEnd 1. */
    private Object harvest(Req r) {
        Ctx c = s.ctx(r, HARVEST);
        Row p = plot(c, r.get("massifId"));
        double volume = r.num("volume", Double.NaN, "采收重量格式不正确");
        if (!(volume > 0)) {
            throw new Fail("请输入采收重量");
        }
        double price = r.num("price", 0, "单价格式不正确");
        db.insert(db.records, Store.row("id", db.nextId()).with("farmId", c.farmId).with("massifId", p.s("id"))
                .with("userId", c.userId).with("type", 7).with("operationTime", r.time("operationTime"))
                .with("volume", volume).with("price", price).with("totalPrice", volume * price)
                .with("imgList", FarmServer.imgs(r.get("imgList"))).with("remarks", r.opt("remarks", ""))
                .with("operationType", "").with("isEnd", r.opt("isEnd", "2")));
        if (r.opt("isEnd", "2").equals("1")) {
            p.put("status", "3");
        } else if (p.is("status", "1")) {
            p.put("status", "2");
        }
        r.tips = "采收记录已保存";
        return new LinkedHashMap<>();
    }

    /**
     * A farming record (1 watering, 2 fertilization, 3 pesticide, 4 other), form or JSON; each
     * list row naming an input takes its volume from the input's stock, priced from the
     * purchases it is taken from (oldest first).
     */
    private Object setRecord(Req r) {
        Ctx c = s.ctx(r, RECORDS);
        String type = r.opt("type", "");
        if (!type.matches("[1-4]")) {
            throw new Fail("记录类型错误");
        }
        Row p = plot(c, r.get("massifId"));
        List<Object[]> rows = new ArrayList<>();   // {input or null, name, volume}
        Map<Row, Double> wanted = new HashMap<>();
        double sum = 0;
        if (r.get("list") != null) {
            for (JsonElement e : new JsonParser().parse(r.get("list")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String inputId = str(o, "id");
                String name = str(o, "name");
                double volume;
                try {
                    volume = Double.parseDouble(str(o, "volumeDetails"));
                } catch (NumberFormatException ex) {
                    throw new Fail("请输入" + name + "的用量");
                }
                Row input = null;
                if (!inputId.isEmpty()) {
                    input = Store.first(db.inputs, x -> x.is("id", inputId) && x.is("farmId", c.farmId));
                    if (input == null) {
                        throw new Fail("农资不存在：" + name);
                    }
                    wanted.merge(input, volume, Double::sum);
                }
                rows.add(new Object[]{input, name.isEmpty() && input != null ? input.s("name") : name, volume});
                sum += volume;
            }
        }
        wanted.forEach(this::stockCheck);
        Row rec = db.insert(db.records, Store.row("id", db.nextId()).with("farmId", c.farmId).with("massifId", p.s("id"))
                .with("userId", c.userId).with("type", Integer.parseInt(type)).with("operationTime", r.time("operationTime"))
                .with("volume", r.num("volume", sum, "用量格式不正确")).with("price", 0.0)
                .with("imgList", FarmServer.imgs(r.get("imgList"))).with("remarks", r.opt("remarks", ""))
                .with("operationType", r.opt("operationType", "")));
        double total = 0;
        for (Object[] row : rows) {
            Row input = (Row) row[0];
            double volume = (Double) row[2];
            double cost = input == null ? 0 : consume(input, volume);
            total += cost;
            db.insert(db.items, Store.row("id", db.nextId()).with("recordId", rec.s("id"))
                    .with("inputId", input == null ? "" : input.s("id")).with("name", row[1]).with("volume", volume)
                    .with("price", cost));
        }
        rec.put("totalPrice", total);
        r.tips = "记录已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", rec.s("id"));
        return m;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private void stockCheck(Row input, double volume) {
        if (volume > input.d("surplusAmount") + 1e-9) {
            throw new Fail(input.s("name") + "库存不足，剩余" + n(input.d("surplusAmount")));
        }
    }

    /** Takes volume from the input's purchases, oldest first; returns its cost. */
    private double consume(Row input, double volume) {
        List<Row> ps = Store.where(db.purchases, x -> x.is("inputId", input.s("id")) && x.d("surplus") > 0);
        ps.sort(Comparator.comparingLong((Row x) -> x.l("purchaseTime")).thenComparingLong(x -> Long.parseLong(x.s("id"))));
        double left = volume;
        double cost = 0;
        for (Row p : ps) {
            if (left <= 0) {
                break;
            }
            double take = Math.min(left, p.d("surplus"));
            cost += p.d("volume") > 0 ? take * p.d("totalPrice") / p.d("volume") : 0;
            p.put("surplus", p.d("surplus") - take);
            p.put("usedAmont", p.d("usedAmont") + take);
            left -= take;
        }
        input.put("surplusAmount", input.d("surplusAmount") - volume);
        return cost;
    }

    /**
     * One record (type 3: a man-hour, by rcId) with its rows, and prevId/nextId: the records
     * before and after it by time among the same plot's (id, type 2) or crop's (type 1) records
     * of recordType (else types 1-4), or among the caller's man-hours, within
     * recordStartTime..the end of recordEndTime's month when given ("" at either end).
     */
    private Object recordDetail(Req r) {
        Ctx c = s.ctx(r, 0);
        Map<String, Object> e = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate from = FarmServer.date(r.get("recordStartTime"));
        LocalDate to = FarmServer.date(r.get("recordEndTime"));
        LocalDate[] range = {from == null ? LocalDate.MIN : from, to == null ? LocalDate.MAX : to.withDayOfMonth(1).plusMonths(1)};
        List<Row> group;
        Row cur;
        if ("3".equals(r.get("type"))) {
            String id = r.opt("rcId", r.get("id"));
            Row h = Store.first(db.manHours, x -> x.is("id", id) && x.is("farmId", c.farmId));
            if (h == null) {
                throw new Fail("记录不存在");
            }
            e.put("id", h.s("id"));
            e.put("recordType", 6);
            e.put("name", db.realName(h.s("userId")));
            e.put("recordTime", h.l("operationTime"));
            e.put("volume", n(h.d("hours")));
            e.put("remarks", h.s("remarks"));
            e.put("imgList", "");
            list.add(detailRow("零工", 6, h.d("hours"), h.d("totalPrice")));
            group = Store.where(db.manHours, x -> x.is("farmId", c.farmId) && x.is("userId", h.s("userId")) && inDays(x, range));
            cur = h;
        } else {
            String id = r.get("rcId");
            Row rec = Store.first(db.records, x -> x.is("id", id) && x.is("farmId", c.farmId));
            if (rec == null) {
                throw new Fail("记录不存在");
            }
            int type = (int) rec.l("type");
            Row p = Store.first(db.plots, x -> x.is("id", rec.s("massifId")));
            e.put("id", rec.s("id"));
            e.put("recordType", type);
            e.put("name", db.realName(rec.s("userId")));
            e.put("massifId", rec.s("massifId"));
            e.put("massifName", p == null ? "" : p.s("massifName"));
            e.put("recordTime", rec.l("operationTime"));
            e.put("volume", n(rec.d("volume")));
            e.put("remarks", rec.s("remarks"));
            e.put("imgList", rec.s("imgList"));
            e.put("operationType", rec.s("operationType"));
            List<Row> items = Store.where(db.items, x -> x.is("recordId", rec.s("id")));
            if (items.isEmpty()) {
                list.add(detailRow(RECORD_NAMES[type], type, rec.d("volume"), rec.d("totalPrice")));
            }
            for (Row i : items) {
                list.add(detailRow(i.s("name"), type, i.d("volume"), i.d("price")));
            }
            String groupId = r.opt("id", rec.s("massifId"));
            boolean byCrop = "1".equals(r.get("type"));
            Set<String> plotIds = Store.where(db.plots, x -> x.is("farmId", c.farmId) && x.is(byCrop ? "cropId" : "id", groupId))
                    .stream().map(x -> x.s("id")).collect(Collectors.toSet());
            String recordType = r.get("recordType");
            group = Store.where(db.records, x -> plotIds.contains(x.s("massifId")) && inDays(x, range)
                    && (recordType == null ? x.l("type") <= 4 : x.is("type", recordType)));
            cur = rec;
        }
        group.sort(Comparator.comparingLong((Row x) -> x.l("operationTime")).thenComparingLong(x -> Long.parseLong(x.s("id"))));
        int at = group.indexOf(cur);
        e.put("prevId", at > 0 ? group.get(at - 1).s("id") : "");
        e.put("nextId", at >= 0 && at < group.size() - 1 ? group.get(at + 1).s("id") : "");
        e.put("list", list);
        return e;
    }

    private static boolean inDays(Row x, LocalDate[] range) {
        LocalDate d = FarmServer.day(x.l("operationTime"));
        return !d.isBefore(range[0]) && d.isBefore(range[1]);
    }

    private static Map<String, Object> detailRow(String name, int type, double volume, double price) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("type", type);
        m.put("totalVolume", n(volume));
        m.put("totalPrice", n(price));
        return m;
    }

    /** recordStatus 1 when the plot has a record (of type, on the day of operationTime, if given). */
    private Object checkIsRecord(Req r) {
        Ctx c = s.ctx(r, 0);
        Row p = plot(c, r.get("massifId"));
        String type = r.get("type");
        LocalDate day = r.get("operationTime") == null ? null : FarmServer.day(r.time("operationTime"));
        boolean any = Store.first(db.records, x -> x.is("massifId", p.s("id")) && (type == null || x.is("type", type))
                && (day == null || FarmServer.day(x.l("operationTime")).equals(day))) != null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("recordStatus", any ? 1 : 0);
        return m;
    }

    // ---- statistics

    /** Counts and volumes of records 1-4 in the range, per plot (type 2) or per crop (type 1). */
    private Object recordCounts(Req r) {
        Ctx c = s.ctx(r, 0);
        LocalDate[] range = FarmServer.range(r, "testRecordStartTime", "testRecordEndTime", "recordStartTime", "recordEndTime");
        boolean byCrop = "1".equals(r.get("type"));
        Map<String, double[]> sums = new LinkedHashMap<>();   // water vol/count, fert vol/count, pest vol/count, other count
        Map<String, String> names = new HashMap<>();
        for (Row p : newestFirst(Store.where(db.plots, x -> x.is("farmId", c.farmId)))) {
            String key = byCrop ? p.s("cropId") : p.s("id");
            for (Row rec : Store.where(db.records, x -> x.is("massifId", p.s("id")) && FarmServer.in(x.l("operationTime"), range))) {
                int type = (int) rec.l("type");
                if (type < 1 || type > 4) {
                    continue;
                }
                double[] g = sums.computeIfAbsent(key, k -> new double[7]);
                names.put(key, byCrop ? p.s("cropName") : p.s("massifName"));
                if (type == 4) {
                    g[6]++;
                } else {
                    g[(type - 1) * 2] += rec.d("volume");
                    g[(type - 1) * 2 + 1]++;
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        sums.forEach((key, g) -> {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", key);
            e.put("name", names.get(key));
            e.put("farmId", c.farmId);
            e.put("type", byCrop ? "1" : "2");
            e.put("waterVolume", n(g[0]));
            e.put("waterCount", n(g[1]));
            e.put("fertilizationVolume", n(g[2]));
            e.put("fertilizationCount", n(g[3]));
            e.put("pesticidesVolume", n(g[4]));
            e.put("pesticidesCount", n(g[5]));
            e.put("otherCount", n(g[6]));
            rows.add(e);
        });
        return FarmServer.page(rows, "id", r.get("lastId"));
    }

    /** The days of a month with records of a plot (type 2) or of a crop's plots (type 1). */
    private Object recordDays(Req r) {
        Ctx c = s.ctx(r, 0);
        LocalDate[] month = FarmServer.month(r, "test", "recordStartTime");
        String id = r.need("id", "请选择地块");
        boolean byCrop = "1".equals(r.get("type"));
        Map<String, Row> plots = new HashMap<>();
        for (Row p : Store.where(db.plots, x -> x.is("farmId", c.farmId) && x.is(byCrop ? "cropId" : "id", id))) {
            plots.put(p.s("id"), p);
        }
        List<Row> recs = Store.where(db.records, x -> plots.containsKey(x.s("massifId")) && FarmServer.in(x.l("operationTime"), month));
        recs.sort(Comparator.comparingLong(x -> x.l("operationTime")));
        TreeMap<LocalDate, List<Row>> days = recs.stream().collect(Collectors.groupingBy(
                x -> FarmServer.day(x.l("operationTime")), TreeMap::new, Collectors.toList()));
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, list) -> {
            Map<String, Object> d = new LinkedHashMap<>();
            Set<Long> types = list.stream().map(x -> x.l("type")).collect(Collectors.toSet());
            d.put("dateTime", FarmServer.seconds(day));
            d.put("isWater", types.contains(1L) ? 1 : 0);
            d.put("isFertilization", types.contains(2L) ? 1 : 0);
            d.put("isPesticides", types.contains(3L) ? 1 : 0);
            d.put("isOther", types.contains(4L) ? 1 : 0);
            d.put("isRecovery", types.contains(7L) ? 1 : 0);
            d.put("isCrop", types.contains(5L) ? 1 : 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row rec : list) {
                Row p = plots.get(rec.s("massifId"));
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("name", db.realName(rec.s("userId")));
                e.put("infoId", p.s("id"));
                e.put("infoName", p.s("massifName"));
                e.put("volume", n(rec.d("volume")));
                e.put("pesticidesType", rec.s("operationType"));
                e.put("price", n(rec.d("price")));
                e.put("totalPrice", n(rec.d("totalPrice")));
                e.put("recordTime", rec.l("operationTime"));
                e.put("remarks", rec.s("remarks"));
                e.put("recordType", rec.l("type"));
                e.put("rcId", rec.s("id"));
                e.put("imgList", rec.s("imgList"));
                List<Map<String, Object>> sons = new ArrayList<>();
                for (Row i : Store.where(db.items, x -> x.is("recordId", rec.s("id")))) {
                    Map<String, Object> son = new LinkedHashMap<>();
                    son.put("sonName", i.s("name"));
                    son.put("sonVolume", n(i.d("volume")));
                    son.put("sonPrice", n(i.d("price")));
                    sons.add(son);
                }
                e.put("sonList", sons);
                rows.add(e);
            }
            d.put("list", rows);
            out.add(d);
        });
        return out;
    }

    /** Per plot of the crop: cost (records 1-5), benefit (harvests), and a sum row per record type. */
    private Object costBenefit(Req r) {
        Ctx c = s.ctx(r, 0);
        String cropId = r.need("cropId", "请选择作物");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Row p : Store.where(db.plots, x -> x.is("farmId", c.farmId) && x.is("cropId", cropId))) {
            TreeMap<Long, double[]> byType = new TreeMap<>();   // volume, count, money
            double cost = 0;
            double benefit = 0;
            for (Row rec : Store.where(db.records, x -> x.is("massifId", p.s("id")))) {
                double[] t = byType.computeIfAbsent(rec.l("type"), k -> new double[3]);
                t[0] += rec.d("volume");
                t[1]++;
                t[2] += rec.d("totalPrice");
                if (rec.l("type") == 7) {
                    benefit += rec.d("totalPrice");
                } else {
                    cost += rec.d("totalPrice");
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            byType.forEach((type, t) -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("recordType", type);
                e.put("volume", n(t[0]));
                e.put("num", n(t[1]));
                e.put("count", n(t[2]));
                list.add(e);
            });
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", p.s("id"));
            e.put("massifName", p.s("massifName"));
            e.put("created_at", p.l("created_at"));
            e.put("cost", n(cost));
            e.put("benefit", n(benefit));
            e.put("list", list);
            out.add(e);
        }
        return out;
    }

    // ---- man-hours

    private Object setManHour(Req r) {
        Ctx c = s.ctx(r, ODD_JOBS);
        double hours = r.num("hours", Double.NaN, "工时格式不正确");
        if (!(hours > 0)) {
            throw new Fail("请输入工时");
        }
        double rate = r.num("manHour", parse(c.farm.s("manHour")), "工价格式不正确");
        Row h = db.insert(db.manHours, Store.row("id", db.nextId()).with("farmId", c.farmId).with("userId", c.userId)
                .with("hours", hours).with("manHour", rate).with("totalPrice", hours * rate)
                .with("operationTime", r.time("operationTime")).with("remarks", r.opt("remarks", "")));
        r.tips = "工时已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.s("id"));
        return m;
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object delManHour(Req r) {
        Ctx c = s.ctx(r, ODD_JOBS);
        String id = r.need("id", "记录不存在");
        Row h = Store.first(db.manHours, x -> x.is("id", id) && x.is("farmId", c.farmId));
        if (h == null) {
            throw new Fail("记录不存在");
        }
        if (!h.is("userId", c.userId)) {
            throw new Fail("只能删除自己的记录");
        }
        db.manHours.remove(h);
        r.tips = "删除成功";
        return new LinkedHashMap<>();
    }

    /**
     * The caller's man-hours in a month: every day of the month (the calendar takes a day as
     * selectable only with an entry), isShow 1 on the days with records.
     */
    private Object manHourDays(Req r) {
        Ctx c = s.ctx(r, 0);
        LocalDate[] month = FarmServer.month(r, "test", "recordStartTime");
        List<Row> hs = Store.where(db.manHours, x -> x.is("farmId", c.farmId) && x.is("userId", c.userId)
                && FarmServer.in(x.l("operationTime"), month));
        hs.sort(Comparator.comparingLong(x -> x.l("operationTime")));
        TreeMap<LocalDate, List<Row>> days = hs.stream().collect(Collectors.groupingBy(
                x -> FarmServer.day(x.l("operationTime")), TreeMap::new, Collectors.toList()));
        for (LocalDate d = month[0]; d.isBefore(month[1]); d = d.plusDays(1)) {
            days.putIfAbsent(d, new ArrayList<>());
        }
        List<Map<String, Object>> out = new ArrayList<>();
        days.forEach((day, list) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row h : list) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", h.s("id"));
                e.put("infoId", h.s("id"));
                e.put("rcId", h.s("id"));
                e.put("hours", n(h.d("hours")));
                e.put("manHour", n(h.d("manHour")));
                e.put("totalPrice", n(h.d("totalPrice")));
                e.put("remarks", h.s("remarks"));
                e.put("operationTime", h.l("operationTime"));
                rows.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("dateTime", FarmServer.seconds(day));
            d.put("isShow", list.isEmpty() ? 0 : 1);
            d.put("list", rows);
            out.add(d);
        });
        return out;
    }

    /** The farm's man-hours per month of the range: hours, days with records, money. */
    private Object manHourMonths(Req r) {
        Ctx c = s.ctx(r, 0);
        LocalDate[] range = FarmServer.range(r, "testRecordStartTime", "testRecordEndTime", "recordStartTime", "recordEndTime");
        List<Map<String, Object>> out = new ArrayList<>();
        for (LocalDate m = range[0].withDayOfMonth(1); m.isBefore(range[1]); m = m.plusMonths(1)) {
            LocalDate[] month = {m.isBefore(range[0]) ? range[0] : m, m.plusMonths(1).isAfter(range[1]) ? range[1] : m.plusMonths(1)};
            List<Row> hs = Store.where(db.manHours, x -> x.is("farmId", c.farmId) && FarmServer.in(x.l("operationTime"), month));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("months", m.format(DateTimeFormatter.ofPattern("yyyy-MM")));
            e.put("hours", n(hs.stream().mapToDouble(x -> x.d("hours")).sum()));
            e.put("cCount", hs.stream().map(x -> FarmServer.day(x.l("operationTime"))).distinct().count());
            e.put("totalPrice", n(hs.stream().mapToDouble(x -> x.d("totalPrice")).sum()));
            out.add(e);
        }
        return out;
    }

    // ---- inputs and purchases

    /** A purchase adds to an input's stock: input id, else massifId (an input id too), else (type, name); new if none. */
    private Object setPurchase(Req r) {
        Ctx c = s.ctx(r, INPUTS);
        String type = r.opt("type", "");
        if (!type.matches("[1-4]")) {
            throw new Fail("农资类型错误");
        }
        double volume = r.num("volume", Double.NaN, "数量格式不正确");
        if (!(volume > 0)) {
            throw new Fail("请输入数量");
        }
        double price = r.num("totalPrice", Double.NaN, "总价格式不正确");
        if (Double.isNaN(price)) {
            throw new Fail("请输入总价");
        }
        String inputId = r.opt("id", r.get("massifId"));
        Row input;
        if (inputId != null) {
            input = Store.first(db.inputs, x -> x.is("id", inputId) && x.is("farmId", c.farmId));
            if (input == null) {
                throw new Fail("农资不存在");
            }
        } else {
            String name = r.need("name", "请输入农资名称");
            input = Store.first(db.inputs, x -> x.is("farmId", c.farmId) && x.is("type", type) && x.is("name", name));
            if (input == null) {
                input = db.insert(db.inputs, Store.row("id", db.nextId()).with("farmId", c.farmId).with("type", type)
                        .with("name", name).with("surplusAmount", 0.0).with("isPrivate", "1"));
            }
        }
        db.insert(db.purchases, Store.row("id", db.nextId()).with("inputId", input.s("id")).with("farmId", c.farmId)
                .with("userId", c.userId).with("volume", volume).with("totalPrice", price)
                .with("purchaseTime", r.time("purchaseTime")).with("imgUrl", FarmServer.imgs(r.get("imgUrl")))
                .with("usedAmont", 0.0).with("surplus", volume));
        input.put("surplusAmount", input.d("surplusAmount") + volume);
        r.tips = "采购记录已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", input.s("id"));
        return m;
    }

    private Object purchases(Req r) {
        Ctx c = s.ctx(r, 0);
        String id = r.need("id", "农资不存在");
        Row input = Store.first(db.inputs, x -> x.is("id", id) && x.is("farmId", c.farmId));
        if (input == null) {
            throw new Fail("农资不存在");
        }
        List<Row> ps = Store.where(db.purchases, x -> x.is("inputId", id));
        ps.sort(Comparator.comparingLong((Row x) -> x.l("purchaseTime")).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row p : ps) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", p.s("id"));
            e.put("purchaseTime", p.l("purchaseTime"));
            e.put("volume", n(p.d("volume")));
            e.put("totalPrice", n(p.d("totalPrice")));
            e.put("usedAmont", n(p.d("usedAmont")));
            e.put("surplus", n(p.d("surplus")));
            e.put("imgUrl", p.s("imgUrl"));
            rows.add(e);
        }
        Map<String, Object> page = FarmServer.page(rows, "id", r.get("lastId"));
        page.put("name", input.s("name"));
        page.put("surplusAmount", n(input.d("surplusAmount")));
        return page;
    }

    private Object inputs(Req r) {
        Ctx c = s.ctx(r, 0);
        String type = r.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row i : newestFirst(Store.where(db.inputs, x -> x.is("farmId", c.farmId) && (type == null || x.is("type", type))))) {
            rows.add(inputEntity(i));
        }
        return FarmServer.page(rows, "id", r.get("lastId"));
    }

    private static Map<String, Object> inputEntity(Row i) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", i.s("id"));
        e.put("name", i.s("name"));
        e.put("type", i.s("type"));
        e.put("surplusAmount", n(i.d("surplusAmount")));
        e.put("isPrivate", i.s("isPrivate"));
        return e;
    }

    // ---- config lists

    private Object configList(Req r) {
        String name = r.need("name", "请指定配置名称");
        List<Map<String, Object>> enums = new ArrayList<>();
        String des;
        switch (name) {
            case "seed":
                des = "作物";
                statics(enums, SEED);
                Ctx c = s.ctx(r, 0);
                for (Row i : Store.where(db.inputs, x -> x.is("farmId", c.farmId) && x.is("type", "1"))) {
                    enums.add(config(i.s("id"), i.s("name"), "", "1"));
                }
                break;
            case "watering_ways":
                des = "浇水方式";
                statics(enums, WATERING_WAYS);
                break;
            case "operating_class":
                des = "农事类别";
                statics(enums, OPERATING_CLASS);
                break;
            case "crop":
            case "crop_recovery":
                des = name.equals("crop") ? "地块" : "可采收地块";
                Ctx cc = s.ctx(r, 0);
                for (Row p : newestFirst(Store.where(db.plots, x -> x.is("farmId", cc.farmId)
                        && (name.equals("crop") || !x.is("status", "3"))))) {
                    enums.add(config(p.s("id"), p.s("massifName"), p.s("massifImg"), "1"));
                }
                break;
            default:
                int type = java.util.Arrays.asList(RECORD_ADD_LISTS).indexOf(name);
                if (type < 1) {
                    throw new Fail("配置不存在：" + name);
                }
                des = "农资";
                Ctx ci = s.ctx(r, 0);
                for (Row i : Store.where(db.inputs, x -> x.is("farmId", ci.farmId) && x.is("type", String.valueOf(type)))) {
                    enums.add(config(i.s("id"), i.s("name"), "", i.s("isPrivate")));
                }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("des", des);
        m.put("enums", enums);
        return m;
    }

    private static void statics(List<Map<String, Object>> enums, String[][] list) {
        for (String[] kv : list) {
            enums.add(config(kv[0], kv[1], "", "1"));   // the app's drop-downs list only isPrivate "1"
        }
    }

    private static Map<String, Object> config(String key, String text, String pic, String isPrivate) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("text", text);
        m.put("pic", pic);
        m.put("isPrivate", isPrivate);
        return m;
    }

    /** The farm's inputs per type (type1..type4) for the record dialogs. */
    private Object recordAddConfig(Req r) {
        Ctx c = s.ctx(r, 0);
        Map<String, Object> m = new LinkedHashMap<>();
        for (int t = 1; t <= 4; t++) {
            String type = String.valueOf(t);
            m.put("type" + t, Store.where(db.inputs, x -> x.is("farmId", c.farmId) && x.is("type", type))
                    .stream().map(Farming::inputEntity).collect(Collectors.toList()));
        }
        return m;
    }
}
