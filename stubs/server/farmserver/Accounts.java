package farmserver;

import farmserver.FarmServer.Ctx;
import farmserver.FarmServer.Fail;
import farmserver.FarmServer.Req;
import farmserver.FarmServer.Route;
import farmserver.Store.Row;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Accounts and SMS codes, farms and their members, messages, version info and image upload. */
final class Accounts {

    private static final String ALL_AUTHORITIES = "1,2,3,4,5,6,7";
    private static final DateTimeFormatter PUSHTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final FarmServer s;
    private final Store db;

    Accounts(FarmServer s) {
        this.s = s;
        this.db = s.store;
    }

    void register(Map<String, Route> routes) {
        routes.put("other/verify-code/get-version-info", this::versionInfo);
        routes.put("v2/farm-user/upload-img", this::uploadImg);
        routes.put("other/verify-code/send", this::sendCode);
        routes.put("v2/farm-user/create", this::create);
        routes.put("v2/farm-user/login", this::login);
        routes.put("v2/farm-user/update-user-password", this::updatePassword);
        routes.put("v2/farm-user/update-new-password", this::resetPassword);
        routes.put("v2/farm-user/update-user-name", this::changePhone);
        routes.put("v2/farm-user/update-real-name", this::changeRealName);
        routes.put("v2/farm-user/update-role-menu", this::updateRoleMenu);
        routes.put("v2/farm-user/get-user-info", r -> userEntity(s.user(r)));
        routes.put("v2/farm/get-my-farm-list", this::myFarms);
        routes.put("v2/farm/set-farm-info", this::setFarm);
        routes.put("v2/farm/get-farm-info", this::farmInfo);
        routes.put("v2/farm-user/get-farm-user-list", this::members);
        routes.put("v2/farm-user/add-farm-user", this::invite);
        routes.put("v2/farm-user/set-invite-status", this::answerInvite);
        routes.put("v2/message/get-message-list", this::messages);
        routes.put("v2/message/get-message-status", this::messageStatus);
    }

    // ---- version and images

    private Object versionInfo(Req r) {
        String number = FarmServer.setting("versionNumber", "1.2.0");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionCode", Integer.parseInt(FarmServer.setting("versionCode", "4")));
        m.put("versionNumber", number);
        m.put("versionInfo", FarmServer.setting("versionInfo", "修复已知问题，提升稳定性。"));
        m.put("versionUrl", FarmServer.setting("versionUrl", s.baseUrl() + "/apk/farmmanager-" + number + ".apk"));
        return m;
    }

    private Object uploadImg(Req r) {
        byte[] bytes = r.files.get("image");
        if (bytes == null || bytes.length == 0) {
            throw new Fail("请选择要上传的图片");
        }
        String fileName = r.fileNames.getOrDefault("image", "").toLowerCase();
        String ext = fileName.endsWith(".png") ? "png" : fileName.endsWith(".gif") ? "gif"
                : fileName.endsWith(".webp") ? "webp" : "jpg";
        String name = db.nextId() + "." + ext;
        db.images.put(name, new Store.Image(ext.equals("jpg") ? "image/jpeg" : "image/" + ext, bytes));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgUrl", s.baseUrl() + "/img/" + name);
        return m;
    }

    // ---- accounts

    private static String phone(Req r, String key) {
        String phone = r.need(key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return phone;
    }

    private Object sendCode(Req r) {
        String phone = phone(r, "userName");
        String type = r.opt("type", "");
        boolean registered = db.userByPhone(phone) != null;
        if (type.equals("1") && !registered) {
            throw new Fail("该手机号未注册");
        } else if (type.equals("2") && registered) {
            throw new Fail("该手机号已注册");
        } else if (!type.equals("1") && !type.equals("2")) {
            throw new Fail("验证码类型错误");
        }
        s.outbox().send(phone, type);
        r.tips = "验证码已发送";
        return new LinkedHashMap<>();
    }

    /**
     * Registers a user with a type-2 code. type 1 (operator) alone; type 2 (farmer) together with
     * the farm whose fields come along (as in set-farm-info).
     */
    private Object create(Req r) {
        String phone = phone(r, "userName");
        String realName = r.need("realName", "请输入姓名");
        String password = r.need("userPassword", "请输入密码");
        if (!password.equals(r.get("userPasswordR"))) {
            throw new Fail("两次输入的密码不一致");
        }
        String type = r.opt("type", "1");
        if (type.equals("2")) {
            r.need("farmName", "请输入农场名称");
        }
        if (db.userByPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        Outbox.Sms sms = s.outbox().check(phone, "2", r.get("codeText"));
        s.outbox().use(sms);
        String salt = Long.toHexString(new SecureRandom().nextLong());
        Row u = db.insert(db.users, Store.row("userId", db.nextId()).with("userName", phone)
                .with("salt", salt).with("passwordHash", hash(salt, password)).with("realName", realName)
                .with("type", type).with("headImgUrl", "").with("created_at", FarmServer.now()));
        // invitations sent to this phone before it was registered now reach the user
        for (Row m : Store.where(db.members, m -> m.is("phone", phone) && m.s("userId").isEmpty())) {
            m.put("userId", u.s("userId"));
            if (m.is("status", "1")) {
                inviteMessage(m);
            }
        }
        if (type.equals("2")) {
            newFarm(r, u);
        }
        r.tips = "注册成功";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.s("userId"));
        return m;
    }

    private Object login(Req r) {
        Row u = db.userByPhone(r.need("userName", "请输入手机号"));
        String password = r.need("userPassword", "请输入密码");
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!u.is("passwordHash", hash(u.s("salt"), password))) {
            throw new Fail("账号或密码错误");
        }
        r.tips = "登录成功";
        return userEntity(u);
    }

    private Object updatePassword(Req r) {
        Row u = s.user(r);
        String old = r.need("userPasswordOld", "请输入原密码");
        String password = r.need("userPassword", "请输入新密码");
        if (!password.equals(r.get("userPasswordR"))) {
            throw new Fail("两次输入的密码不一致");
        }
        if (!u.is("passwordHash", hash(u.s("salt"), old))) {
            throw new Fail("原密码错误");
        }
        u.put("passwordHash", hash(u.s("salt"), password));
        r.tips = "密码修改成功";
        return new LinkedHashMap<>();
    }

    private Object resetPassword(Req r) {
        String phone = phone(r, "userName");
        String password = r.need("newPassword", "请输入新密码");
        Row u = db.userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        s.outbox().use(s.outbox().check(phone, "1", r.get("verifyCode")));
        u.put("passwordHash", hash(u.s("salt"), password));
        r.tips = "密码重置成功";
        return new LinkedHashMap<>();
    }

    private Object changePhone(Req r) {
        Row u = s.user(r);
        String old = phone(r, "userNameOld");
        String phone = phone(r, "userNameNew");
        if (!u.is("userName", old)) {
            throw new Fail("原手机号不正确");
        }
        if (db.userByPhone(phone) != null) {
            throw new Fail("新手机号已注册");
        }
        Outbox.Sms oldSms = s.outbox().check(old, "1", r.get("oldCode"));
        Outbox.Sms newSms = s.outbox().check(phone, "2", r.get("newCode"));
        s.outbox().use(oldSms);
        s.outbox().use(newSms);
        u.put("userName", phone);
        for (Row m : Store.where(db.members, m -> m.is("userId", u.s("userId")))) {
            m.put("phone", phone);
        }
        r.tips = "手机号修改成功";
        return new LinkedHashMap<>();
    }

    private Object changeRealName(Req r) {
        Row u = s.user(r);
        u.put("realName", r.need("realName", "请输入姓名"));
        r.tips = "姓名修改成功";
        return new LinkedHashMap<>();
    }

    /** UserEntity: the user with every farm joined (FarmEntity with this user's membership). */
    private Map<String, Object> userEntity(Row u) {
        String id = u.s("userId");
        List<Map<String, Object>> farms = new ArrayList<>();
        for (Row m : Store.where(db.members, m -> m.is("userId", id) && m.is("status", "2"))) {
            farms.add(farmEntity(db.farm(m.s("farmId")), m));
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("userId", id);
        e.put("userName", u.s("userName"));
        e.put("realName", u.s("realName"));
        e.put("type", u.s("type"));
        e.put("headImgUrl", u.s("headImgUrl"));
        e.put("appPushAlias", "user_" + id);
        e.put("hxId", "hx" + id);
        e.put("hxPwd", hash(u.s("salt"), "hx" + id).substring(0, 16));
        if (!farms.isEmpty()) {
            Row owner = owner(String.valueOf(farms.get(0).get("farmId")));
            e.put("farmPhone", owner == null ? "" : owner.s("userName"));
            e.put("farmHxId", owner == null ? "" : "hx" + owner.s("userId"));
        }
        e.put("list", farms);
        return e;
    }

    private Row owner(String farmId) {
        Row f = db.farm(farmId);
        return f == null ? null : db.user(f.s("ownerUserId"));
    }

    /** FarmEntity; membership fields (roleMenuId, status, type) only when m is given. */
    Map<String, Object> farmEntity(Row f, Row m) {
        Map<String, Object> e = new LinkedHashMap<>();
        for (String k : new String[]{"farmId", "farmStatus", "farmName", "mailbox", "logoImgUrl", "address",
                "location", "manHour", "legalPersonImg", "businessLicense"}) {
            e.put(k, f.s(k));
        }
        if (m != null) {
            e.put("roleMenuId", m.s("roleMenuId"));
            e.put("status", m.s("status"));
            e.put("type", m.s("type"));
        }
        Row owner = db.user(f.s("ownerUserId"));
        Map<String, Object> commissioner = new LinkedHashMap<>();
        commissioner.put("tel", owner == null ? "" : owner.s("userName"));
        commissioner.put("hxid", owner == null ? "" : "hx" + owner.s("userId"));
        commissioner.put("realName", owner == null ? "" : owner.s("realName"));
        e.put("userInfo", commissioner);
        return e;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- farms

    private Object myFarms(Req r) {
        Row u = s.user(r);
        List<Map<String, Object>> farms = new ArrayList<>();
        for (Row m : Store.where(db.members, m -> m.is("userId", u.s("userId")) && m.is("status", "2"))) {
            farms.add(farmEntity(db.farm(m.s("farmId")), m));
        }
        return FarmServer.page(farms, "farmId", r.get("lastId"));
    }

    /** Creates a farm (no id) owned by the caller, or edits farm id (owner only). */
    private Object setFarm(Req r) {
        Row u = s.user(r);
        String id = r.get("id");
        if (id == null) {
            Row f = newFarm(r, u);
            r.tips = "农场已提交";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("farmId", f.s("farmId"));
            return m;
        }
        Row f = db.farm(id);
        Row m = db.member(id, u.s("userId"));
        if (f == null) {
            throw new Fail("农场不存在");
        }
        if (m == null || !m.is("type", "2")) {
            throw new Fail("只有农场主可以修改农场信息");
        }
        farmFields(r, f);
        r.tips = "农场信息已保存";
        return new LinkedHashMap<>();
    }

    private Row newFarm(Req r, Row owner) {
        r.need("farmName", "请输入农场名称");
        boolean approve = Boolean.parseBoolean(FarmServer.setting("autoApprove", "true"));
        Row f = db.insert(db.farms, Store.row("farmId", db.nextId()).with("farmStatus", approve ? "2" : "1")
                .with("ownerUserId", owner.s("userId")).with("manHour", "0").with("created_at", FarmServer.now()));
        farmFields(r, f);
        db.insert(db.members, Store.row("id", db.nextId()).with("farmId", f.s("farmId")).with("userId", owner.s("userId"))
                .with("phone", owner.s("userName")).with("roleMenuId", ALL_AUTHORITIES).with("status", "2").with("type", "2"));
        if (approve) {
            db.message(owner.s("userId"), "2", "农场审核通过", "您的农场“" + f.s("farmName") + "”已通过审核。", f.s("farmId"), "");
        }
        return f;
    }

    private static void farmFields(Req r, Row f) {
        for (String k : new String[]{"farmName", "mailbox", "logoImgUrl", "address", "manHour", "legalPersonImg", "businessLicense"}) {
            if (r.get(k) != null) {
                f.put(k, k.endsWith("Img") ? FarmServer.imgs(r.get(k)) : r.get(k));
            }
        }
        String location = r.opt("location", r.get("coordinate"));
        if (location != null) {
            f.put("location", location);
        }
    }

    private Object farmInfo(Req r) {
        Row u = s.user(r);
        String id = r.opt("id", r.get("farmId"));
        Row f = db.farm(id);
        if (f == null) {
            throw new Fail("农场不存在");
        }
        return farmEntity(f, db.member(id, u.s("userId")));
    }

    // ---- members and invitations

    private static final String[] MEMBER_STATUS = {"", "等待同意", "已加入", "已拒绝"};

    private Object members(Req r) {
        Ctx c = s.ctx(r, 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row m : Store.where(db.members, m -> m.is("farmId", c.farmId))) {
            Row u = db.user(m.s("userId"));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", m.s("userId"));
            e.put("userId", m.s("userId"));
            e.put("realName", u == null ? "" : u.s("realName"));
            e.put("userName", m.s("phone"));
            e.put("headImgUrl", u == null ? "" : u.s("headImgUrl"));
            e.put("roleMenuId", m.s("roleMenuId"));
            e.put("status", m.s("status"));
            e.put("statusText", MEMBER_STATUS[Integer.parseInt(m.s("status"))]);
            e.put("type", m.s("type"));
            e.put("memberId", m.s("id"));
            rows.add(e);
        }
        return FarmServer.page(rows, "memberId", r.get("lastId"));
    }

    /** Invites a phone (registered or not) to the current farm; owner only. */
    private Object invite(Req r) {
        Ctx c = s.ctx(r, 0);
        if (!c.owner()) {
            throw new Fail("只有农场主可以添加成员");
        }
        String phone = phone(r, "userName");
        Row m = Store.first(db.members, x -> x.is("farmId", c.farmId) && x.is("phone", phone));
        if (m != null && !m.is("status", "3")) {
            throw new Fail(m.is("status", "2") ? "该用户已是农场成员" : "已邀请该用户，请等待对方同意");
        }
        Row u = db.userByPhone(phone);
        if (m == null) {
            m = db.insert(db.members, Store.row("id", db.nextId()).with("farmId", c.farmId).with("phone", phone)
                    .with("type", "1"));
        }
        m.put("userId", u == null ? "" : u.s("userId"));
        m.put("roleMenuId", r.opt("roleMenuId", ""));
        m.put("status", "1");
        if (u != null) {
            inviteMessage(m);
        }
        r.tips = u == null ? "邀请已保存，对方注册后即可收到" : "邀请已发送";
        return new LinkedHashMap<>();
    }

    private void inviteMessage(Row m) {
        Row f = db.farm(m.s("farmId"));
        Row owner = db.user(f.s("ownerUserId"));
        db.message(m.s("userId"), "1", "农场邀请", (owner == null ? "" : owner.s("realName")) + "邀请您加入农场“"
                + f.s("farmName") + "”", f.s("farmId"), m.s("id"));
    }

    /** Accepts (status 2) or refuses (status 3) the invitation of message id. */
    private Object answerInvite(Req r) {
        Row u = s.user(r);
        String id = r.need("id", "消息不存在");
        Row msg = Store.first(db.messages, x -> x.is("id", id) && x.is("userId", u.s("userId")) && x.is("type", "1"));
        if (msg == null) {
            throw new Fail("邀请不存在");
        }
        String status = r.opt("status", "");
        if (!status.equals("2") && !status.equals("3")) {
            throw new Fail("请选择同意或拒绝");
        }
        Row m = Store.first(db.members, x -> x.is("id", msg.s("memberId")));
        if (m == null || !m.is("userId", u.s("userId"))) {
            throw new Fail("邀请已失效");
        }
        if (!m.is("status", "1")) {
            throw new Fail("您已处理过该邀请");
        }
        m.put("status", status);
        msg.put("isRead", "2");
        Row f = db.farm(m.s("farmId"));
        boolean accepted = status.equals("2");
        db.message(f.s("ownerUserId"), "2", accepted ? "成员已加入" : "邀请被拒绝",
                u.s("realName") + (accepted ? "已接受" : "已拒绝") + "加入农场“" + f.s("farmName") + "”的邀请",
                f.s("farmId"), m.s("id"));
        r.tips = accepted ? "已加入农场" : "已拒绝邀请";
        return new LinkedHashMap<>();
    }

    private Object updateRoleMenu(Req r) {
        Ctx c = s.ctx(r, 0);
        if (!c.owner()) {
            throw new Fail("只有农场主可以修改权限");
        }
        Row m = db.member(c.farmId, r.need("id", "成员不存在"));
        if (m == null) {
            throw new Fail("成员不存在");
        }
        if (m.is("status", "3")) {
            throw new Fail("该成员已拒绝加入，无法修改权限");
        }
        String roles = r.opt("roleMenuId", "");
        for (String id : roles.split(",")) {
            if (!id.isEmpty() && !id.matches("[1-7]")) {
                throw new Fail("权限参数错误");
            }
        }
        m.put("roleMenuId", roles);
        r.tips = "权限修改成功";
        return new LinkedHashMap<>();
    }

    // ---- messages

    private Object messages(Req r) {
        Row u = s.user(r);
        List<Row> mine = Store.where(db.messages, m -> m.is("userId", u.s("userId")));
        mine.sort(Comparator.comparingLong((Row m) -> Long.parseLong(m.s("id"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Row m : mine) {
            Map<String, Object> e = new LinkedHashMap<>();
            for (String k : new String[]{"id", "type", "isRead", "title", "msginfo", "farmId"}) {
                e.put(k, m.s(k));
            }
            e.put("pushtime", PUSHTIME.format(Instant.ofEpochSecond(m.l("created_at")).atZone(FarmServer.ZONE)));
            Row f = db.farm(m.s("farmId"));
            if (f != null) {
                e.put("farmName", f.s("farmName"));
                e.put("address", f.s("address"));
                e.put("logoImgUrl", f.s("logoImgUrl"));
            }
            if (m.is("type", "1")) {
                Row member = Store.first(db.members, x -> x.is("id", m.s("memberId")));
                e.put("inviteStatus", member == null ? "" : member.s("status"));
            }
            rows.add(e);
        }
        Map<String, Object> page = FarmServer.page(rows, "id", r.get("lastId"));
        // what has been listed once counts as read
        for (Object o : (List<?>) page.get("pageList")) {
            Object id = ((Map<?, ?>) o).get("id");
            for (Row m : mine) {
                if (m.is("id", String.valueOf(id))) {
                    m.put("isRead", "2");
                }
            }
        }
        return page;
    }

    private Object messageStatus(Req r) {
        Row u = s.user(r);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("isRed", Store.first(db.messages, m -> m.is("userId", u.s("userId")) && m.is("isRead", "1")) != null ? "1" : "0");
        return e;
    }
}
