package farmserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The server's in-memory tables: plain lists of rows, one id sequence for all. */
final class Store {

    /** A table row: column name to value (String, Number). */
    static final class Row extends LinkedHashMap<String, Object> {
        Row with(String k, Object v) {
            put(k, v);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        double d(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).doubleValue() : 0;
        }

        long l(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).longValue() : 0;
        }

        boolean is(String k, String v) {
            return v != null && v.equals(s(k));
        }
    }

    static final class Image {
        final String type;
        final byte[] bytes;

        Image(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** userId, userName (phone), passwordHash, salt, realName, type, headImgUrl, created_at */
    final List<Row> users = new ArrayList<>();
    /** farmId, farmName, mailbox, logoImgUrl, address, location, manHour, legalPersonImg, businessLicense, farmStatus, ownerUserId, created_at */
    final List<Row> farms = new ArrayList<>();
    /** id, farmId, userId ("" until the invited phone registers), phone, roleMenuId, status, type */
    final List<Row> members = new ArrayList<>();
    /** id, farmId, cropId, cropName, seedQuantity, massifSize, wateringType, seedingTime, expectedEndTime, massifName, remarks, status, massifImg, created_at */
    final List<Row> plots = new ArrayList<>();
    /** id, farmId, type, name, surplusAmount, isPrivate */
    final List<Row> inputs = new ArrayList<>();
    /** id, inputId, farmId, volume, totalPrice, purchaseTime, imgUrl, usedAmont, surplus */
    final List<Row> purchases = new ArrayList<>();
    /** id, farmId, massifId, userId, type, operationTime, volume, price, totalPrice, imgList, remarks, operationType, isEnd */
    final List<Row> records = new ArrayList<>();
    /** id, recordId, inputId, name, volume, price */
    final List<Row> items = new ArrayList<>();
    /** id, farmId, userId, hours, manHour, totalPrice, operationTime, remarks */
    final List<Row> manHours = new ArrayList<>();
    /** id, farmId, farmMassifId, title, content, imgUrl, isShow, farmUserId, created_at, updated_at */
    final List<Row> journals = new ArrayList<>();
    /** id, journalId, farmMassifId, content, recordingTime, recordUserId, updated_at */
    final List<Row> entries = new ArrayList<>();
    /** id, entryId, imgUrl, explain, updated_at (list order = the user's order) */
    final List<Row> entryImages = new ArrayList<>();
    /** id, userId, type, title, msginfo, pushtime, isRead, farmId, memberId */
    final List<Row> messages = new ArrayList<>();
    /** file name under /img/ to the uploaded file */
    final Map<String, Image> images = new HashMap<>();

    private long seq;

    String nextId() {
        return String.valueOf(++seq);
    }

    Row insert(List<Row> table, Row row) {
        table.add(row);
        return row;
    }

    static Row row(String idKey, String id) {
        return new Row().with(idKey, id);
    }

    static List<Row> where(List<Row> table, Predicate<Row> p) {
        return table.stream().filter(p).collect(Collectors.toList());
    }

    static Row first(List<Row> table, Predicate<Row> p) {
        return table.stream().filter(p).findFirst().orElse(null);
    }

    Row user(String userId) {
        return userId == null ? null : first(users, u -> u.is("userId", userId));
    }

    Row userByPhone(String phone) {
        return phone == null ? null : first(users, u -> u.is("userName", phone));
    }

    Row farm(String farmId) {
        return farmId == null ? null : first(farms, f -> f.is("farmId", farmId));
    }

    Row member(String farmId, String userId) {
        return userId == null || userId.isEmpty() ? null
                : first(members, m -> m.is("farmId", farmId) && m.is("userId", userId));
    }

    String realName(String userId) {
        Row u = user(userId);
        return u == null ? "" : u.s("realName");
    }

    void message(String userId, String type, String title, String info, String farmId, String memberId) {
        insert(messages, row("id", nextId()).with("userId", userId).with("type", type).with("title", title)
                .with("msginfo", info).with("created_at", FarmServer.now()).with("isRead", "1")
                .with("farmId", farmId).with("memberId", memberId));
    }
}
