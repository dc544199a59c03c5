package farmserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import farmserver.FarmServer.Ctx;
import farmserver.FarmServer.Fail;
import farmserver.FarmServer.Req;
import farmserver.FarmServer.Route;
import farmserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Crop logs (journals), their entries with images, and the public share page. */
final class Journals {

    static final String SHARE_PATH = "/web/html/share/journal.html";
    private static final int CROP_LOGS = 7;

    private final FarmServer s;
    private final Store db;

    Journals(FarmServer s) {
        this.s = s;
        this.db = s.store;
    }

    void register(Map<String, Route> routes) {
        routes.put("v2/farm-crop-journal/set-farm-crop-journal-info", this::setJournal);
        routes.put("v2/farm-crop-journal/del-farm-crop-journal-info", this::delJournal);
        routes.put("v2/farm-journal-record/set-farm-journal-record-info", this::setEntry);
        routes.put("v2/farm-journal-record/del-farm-journal-record-info", this::delEntry);
        routes.put("v2/farm-crop-journal/get-farm-crop-journal-text", this::entryText);
        routes.put("v2/farm-crop-journal/get-farm-crop-journal-list", this::journals);
        routes.put("v2/farm-crop-journal/get-farm-crop-journal-info", this::journalInfo);
    }

    private String ownerOf(Row journal) {
        Row f = db.farm(journal.s("farmId"));
        return f == null ? "" : f.s("ownerUserId");
    }

    /** A journal of the current farm the caller may see (a private one: its author and the farm owner). */
    private Row journal(Ctx c, String id) {
        Row j = id == null ? null : Store.first(db.journals, x -> x.is("id", id) && x.is("farmId", c.farmId));
        if (j == null || !visible(j, c.userId)) {
            throw new Fail("日志不存在");
        }
        return j;
    }

    private boolean visible(Row j, String userId) {
        return j.is("isShow", "1") || j.is("farmUserId", userId) || ownerOf(j).equals(userId);
    }

    private Row editable(Ctx c, String id) {
        Row j = journal(c, id);
        if (!j.is("farmUserId", c.userId) && !c.owner()) {
            throw new Fail("只有日志作者或农场主可以修改日志");
        }
        return j;
    }

    /** The journal's entries, latest first. */
    private List<Row> entries(Row j) {
        List<Row> es = Store.where(db.entries, x -> x.is("journalId", j.s("id")));
        es.sort(Comparator.comparingLong((Row x) -> x.l("recordingTime"))
                .thenComparingLong(x -> Long.parseLong(x.s("id"))).reversed());
        return es;
    }

    private List<Row> images(Row entry) {
        return Store.where(db.entryImages, x -> x.is("entryId", entry.s("id")));
    }

    private Object setJournal(Req r) {
        Ctx c = s.ctx(r, CROP_LOGS);
        String id = r.get("id");
        Row j = id == null ? null : editable(c, id);
        String massifId = r.get("farmMassifId");
        if ((massifId != null || id == null)
                && (massifId == null || Store.first(db.plots, x -> x.is("id", massifId) && x.is("farmId", c.farmId)) == null)) {
            throw new Fail("请选择地块");
        }
        String isShow = r.get("isShow");
        if (isShow != null && !isShow.equals("1") && !isShow.equals("2")) {
            throw new Fail("公开设置错误");
        }
        if (j == null) {
            j = db.insert(db.journals, Store.row("id", db.nextId()).with("farmId", c.farmId).with("isShow", "1")
                    .with("farmUserId", c.userId).with("created_at", FarmServer.now()));
        }
        if (massifId != null) {
            j.put("farmMassifId", massifId);
        }
        for (String k : new String[]{"title", "content", "imgUrl"}) {
            if (r.get(k) != null || id == null) {
                j.put(k, k.equals("imgUrl") ? FarmServer.imgs(r.get(k)) : r.opt(k, ""));
            }
        }
        if (isShow != null) {
            j.put("isShow", isShow);
        }
        j.put("updated_at", FarmServer.now());
        r.tips = "日志已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", j.s("id"));
        return m;
    }

    private Object delJournal(Req r) {
        Ctx c = s.ctx(r, CROP_LOGS);
        Row j = editable(c, r.get("id"));
        for (Row e : entries(j)) {
            db.entryImages.removeAll(images(e));
            db.entries.remove(e);
        }
        db.journals.remove(j);
        r.tips = "日志已删除";
        return new LinkedHashMap<>();
    }

    /** Adds an entry to a journal (or edits entry id), its images replaced by list [{imgUrl, explain}]. */
    private Object setEntry(Req r) {
        Ctx c = s.ctx(r, CROP_LOGS);
        Row j = journal(c, r.get("journalId"));
        String id = r.get("id");
        Row e;
        if (id == null) {
            e = Store.row("id", db.nextId()).with("journalId", j.s("id")).with("recordUserId", c.userId);
        } else {
            e = Store.first(db.entries, x -> x.is("id", id) && x.is("journalId", j.s("id")));
            if (e == null) {
                throw new Fail("记录不存在");
            }
            if (!e.is("recordUserId", c.userId) && !j.is("farmUserId", c.userId) && !c.owner()) {
                throw new Fail("只能修改自己的记录");
            }
        }
        List<Row> imgs = new ArrayList<>();
        if (r.get("list") != null) {
            for (JsonElement el : new JsonParser().parse(r.get("list")).getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                String url = o.has("imgUrl") && !o.get("imgUrl").isJsonNull() ? o.get("imgUrl").getAsString() : "";
                if (url.isEmpty()) {
                    throw new Fail("请上传图片");
                }
                imgs.add(Store.row("id", db.nextId()).with("entryId", e.s("id")).with("imgUrl", url)
                        .with("explain", o.has("explain") && !o.get("explain").isJsonNull() ? o.get("explain").getAsString() : "")
                        .with("updated_at", FarmServer.now()));
            }
        }
        if (id == null) {
            db.insert(db.entries, e);
        } else {
            db.entryImages.removeAll(images(e));
        }
        db.entryImages.addAll(imgs);
        e.put("farmMassifId", r.opt("farmMassifId", j.s("farmMassifId")));
        e.put("content", r.opt("content", ""));
        e.put("recordingTime", r.time("recordingTime"));
        e.put("updated_at", FarmServer.now());
        j.put("updated_at", FarmServer.now());
        r.tips = "记录已保存";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.s("id"));
        return m;
    }

    private Object delEntry(Req r) {
        Ctx c = s.ctx(r, CROP_LOGS);
        String id = r.need("journalRecordId", "记录不存在");
        Row e = Store.first(db.entries, x -> x.is("id", id));
        Row j = e == null ? null : Store.first(db.journals, x -> x.is("id", e.s("journalId")) && x.is("farmId", c.farmId));
        if (j == null) {
            throw new Fail("记录不存在");
        }
        if (!e.is("recordUserId", c.userId) && !j.is("farmUserId", c.userId) && !c.owner()) {
            throw new Fail("只能删除自己的记录");
        }
        db.entryImages.removeAll(images(e));
        db.entries.remove(e);
        r.tips = "记录已删除";
        return new LinkedHashMap<>();
    }

    /** Entry number i_num (0 = latest) of journal id: CropLogDetailsEntity. */
    private Object entryText(Req r) {
        Ctx c = s.ctx(r, 0);
        Row j = journal(c, r.get("id"));
        List<Row> es = entries(j);
        int i = (int) r.num("i_num", 0, "参数错误");
        if (i < 0 || i >= es.size()) {
            throw new Fail("没有更多记录了");
        }
        Row e = es.get(i);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("journalId", j.s("id"));
        d.put("farmMassifId", e.s("farmMassifId"));
        d.put("journalRecordId", e.s("id"));
        d.put("sonContent", e.s("content"));
        d.put("updated_at", e.l("updated_at"));
        d.put("recordUserId", e.s("recordUserId"));
        d.put("sonfarmUserId", j.s("farmUserId"));
        d.put("recordingTime", e.l("recordingTime"));
        d.put("count_num", es.size());
        d.put("i_num", i);
        d.put("realName", db.realName(e.s("recordUserId")));
        d.put("source", db.farm(j.s("farmId")).s("farmName"));
        List<Map<String, Object>> co = new ArrayList<>();
        for (Row img : images(e)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("updated_at", img.l("updated_at"));
            m.put("sonImgUrl", img.s("imgUrl"));
            m.put("sonContent", img.s("explain"));
            m.put("journalRecordDetailId", img.s("id"));
            co.add(m);
        }
        d.put("coAuthor", co);
        return d;
    }

    /** The current farm's journals the caller may see, newest first (of plot farmMassifId, if given). */
    private Object journals(Req r) {
        Ctx c = s.ctx(r, 0);
        String massifId = r.get("farmMassifId");
        List<Row> js = Store.where(db.journals, x -> x.is("farmId", c.farmId) && visible(x, c.userId)
                && (massifId == null || x.is("farmMassifId", massifId)));
        js.sort(Comparator.comparingLong((Row x) -> Long.parseLong(x.s("id"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row j : js) {
            Map<String, Object> e = new LinkedHashMap<>();
            for (String k : new String[]{"id", "farmId", "farmMassifId", "title", "imgUrl", "isShow", "content", "farmUserId"}) {
                e.put(k, j.s(k));
            }
            Row p = Store.first(db.plots, x -> x.is("id", j.s("farmMassifId")));
            e.put("farmMassifName", p == null ? "" : p.s("massifName"));
            e.put("farmOwnerUserId", ownerOf(j));
            e.put("realName", db.realName(j.s("farmUserId")));
            e.put("created_at", j.l("created_at"));
            List<Row> es = entries(j);
            e.put("recordNum", es.size());
            e.put("share_url", s.baseUrl() + SHARE_PATH + "?id=" + j.s("id"));
            List<Map<String, Object>> sons = new ArrayList<>();
            for (Row en : es) {
                Map<String, Object> son = new LinkedHashMap<>();
                son.put("journalRecordId", en.s("id"));
                son.put("sonContent", en.s("content"));
                son.put("updated_at", en.l("updated_at"));
                son.put("recordingTime", en.l("recordingTime"));
                son.put("sonfarmUserId", en.s("recordUserId"));
                son.put("realName", db.realName(en.s("recordUserId")));
                List<Map<String, Object>> imgs = new ArrayList<>();
                for (Row img : images(en)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("sonImgUrl", img.s("imgUrl"));
                    imgs.add(m);
                }
                son.put("imgList", imgs);
                sons.add(son);
            }
            e.put("sonInfo", sons);
            rows.add(e);
        }
        return FarmServer.page(rows, "id", r.get("lastId"));
    }

    /** The preview header of journal id: CropLogImgEntity (coAuthor = names of the entries' authors). */
    private Object journalInfo(Req r) {
        Ctx c = s.ctx(r, 0);
        Row j = journal(c, r.get("id"));
        Set<String> names = new LinkedHashSet<>();
        for (Row e : entries(j)) {
            if (!e.is("recordUserId", j.s("farmUserId"))) {
                names.add(db.realName(e.s("recordUserId")));
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", j.s("id"));
        d.put("title", j.s("title"));
        d.put("imgUrl", j.s("imgUrl"));
        d.put("content", j.s("content"));
        d.put("realName", db.realName(j.s("farmUserId")));
        d.put("coAuthor", String.join("、", names));
        d.put("source", c.farm.s("farmName"));
        d.put("count_num", entries(j).size());
        return d;
    }

    /** The public share page of a journal; private or missing journals are not shown. */
    Object[] sharePage(String id) {
        Row j = id == null ? null : Store.first(db.journals, x -> x.is("id", id) && x.is("isShow", "1"));
        if (j == null) {
            return FarmServer.html("作物日志", "<p>该日志不存在或未公开。</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(FarmServer.esc(j.s("title"))).append("</h1>");
        b.append("<p>").append(FarmServer.esc(db.realName(j.s("farmUserId")))).append(" · ")
                .append(FarmServer.esc(db.farm(j.s("farmId")).s("farmName"))).append("</p>");
        if (!j.s("imgUrl").isEmpty()) {
            b.append("<img style=\"max-width:100%\" src=\"").append(FarmServer.esc(j.s("imgUrl"))).append("\">");
        }
        b.append("<p>").append(FarmServer.esc(j.s("content"))).append("</p>");
        for (Row e : entries(j)) {
            b.append("<hr><h3>").append(FarmServer.day(e.l("recordingTime"))).append(" ")
                    .append(FarmServer.esc(db.realName(e.s("recordUserId")))).append("</h3>");
            b.append("<p>").append(FarmServer.esc(e.s("content"))).append("</p>");
            for (Row img : images(e)) {
                b.append("<figure><img style=\"max-width:100%\" src=\"").append(FarmServer.esc(img.s("imgUrl")))
                        .append("\"><figcaption>").append(FarmServer.esc(img.s("explain"))).append("</figcaption></figure>");
            }
        }
        return FarmServer.html(j.s("title"), b.toString());
    }
}
