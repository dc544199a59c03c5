package farmserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The SMS codes the server would text: each is kept (phone, type, code, expiry), printed to
 * System.out and readable by tests, and checked for real when a request quotes it.
 */
public final class Outbox {

    /** One sent code. type 1: for a registered phone, type 2: for an unregistered one. */
    public static final class Sms {
        public final String phone;
        public final String type;
        public final String code;
        /** Unix seconds after which the code no longer holds */
        public final long expiresAt;
        boolean used;

        Sms(String phone, String type, String code, long expiresAt) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final List<Sms> sent = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    synchronized Sms send(String phone, String type) {
        long ttl = Long.parseLong(FarmServer.setting("codeTtlSeconds", "300"));
        Sms sms = new Sms(phone, type, String.format("%06d", random.nextInt(1000000)), FarmServer.now() + ttl);
        sent.add(sms);
        System.out.println("[farmserver] SMS to " + phone + " (type " + type + "): code " + sms.code
                + ", valid " + ttl + " s");
        return sms;
    }

    /** The newest code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).phone.equals(phone)) {
                return sent.get(i).code;
            }
        }
        return null;
    }

    /** Every code sent so far, oldest first. */
    public synchronized List<Sms> all() {
        return new ArrayList<>(sent);
    }

    /**
     * Checks a code quoted for the phone against the newest code of that type sent to it; a code
     * that holds is used up by {@link #use}.
     */
    synchronized Sms check(String phone, String type, String code) {
        Sms last = null;
        for (Sms s : sent) {
            if (s.phone.equals(phone) && s.type.equals(type)) {
                last = s;
            }
        }
        if (code == null) {
            throw new FarmServer.Fail("请输入验证码");
        }
        if (last == null || last.used || !last.code.equals(code)) {
            throw new FarmServer.Fail("验证码错误");
        }
        if (FarmServer.now() > last.expiresAt) {
            throw new FarmServer.Fail("验证码已过期，请重新获取");
        }
        return last;
    }

    synchronized void use(Sms sms) {
        sms.used = true;
    }
}
