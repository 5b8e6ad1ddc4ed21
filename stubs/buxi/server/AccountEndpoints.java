// Local stand-in of the app's Buxi API server, written for this project: the account endpoints
// (sign-up, login and re-login, user info and settings, e-mail and phone verification, finding the
// id, password reset, social links, device registration, leaving).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Accounts live in the server's data: {@code users} (one record per user, the UserInfo fields
 * plus the password hash, userConfig, devices), {@code authTokens} (token -> userId),
 * {@code sessionExpires} (token -> end of the time it opens the user's endpoints),
 * {@code mailCodes} (code of a mailed link -> {type, userId, email, expires}) and
 * {@code smsCodes} (phone number -> {code, dialCode, expires}).
 *
 * <p>Endpoints that act for a user take him from the AUTH_TOKEN header ({@link #requireUser}):
 * a missing, unknown or expired token answers 401, which makes the app log in again with
 * {@code login {byAuthToken}}; that swaps a known token for a new one. Mail and SMS are not sent:
 * each goes to stdout and to the outbox file ({@code buxi.outbox.file}, default
 * stubs/outbox.log), and the mailed links are pages of this server.
 */
final class AccountEndpoints {

    // Error codes; the app shows its own text for each (toast_network_<code>).
    private static final String INVALID_REQUEST = "107";
    private static final String USER_MISMATCH = "201";
    private static final String EMAIL_TAKEN = "202";
    private static final String LOGIN_EXPIRED = "204";
    private static final String PHONE_TAKEN = "205";
    private static final String SMS_CODE_WRONG = "208";
    private static final String SMS_CODE_EXPIRED = "209";
    private static final String EMAIL_ALREADY_VERIFIED = "215";
    private static final String INVALID_PHONE = "219";
    private static final String INVALID_NAME = "220";
    private static final String INVALID_PASSWORD = "221";
    private static final String INVALID_RECOMMENDER = "223";
    private static final String INVALID_EMAIL = "229";
    private static final String SOCIAL_TAKEN = "232";

    private static final int LOGIN_TYPE_EMAIL = 1;
    private static final int LOGIN_TYPE_SOCIAL = 2;
    private static final int SOCIAL_FACEBOOK = 1;
    private static final int SOCIAL_KAKAO = 4;

    /** As long as the app counts down (res/values/integers.xml sms_timeout). */
    private static final long SMS_VALID_MILLIS = 3 * 60 * 1000L;
    private static final long VERIFY_LINK_VALID_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long SESSION_VALID_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long RESET_LINK_VALID_MILLIS = 60 * 60 * 1000L;

    private static final String VERIFY_PAGE = "/verify";
    private static final String RESET_PAGE = "/resetPassword";

    /** The UserInfo fields a user record gives out as they are. */
    private static final String[] USER_INFO_FIELDS = {"userId", "userCode", "email", "firstName", "lastName",
            "genderCode", "phoneNo", "country", "language", "photoPath", "loginType", "isVerifiedEmail",
            "isVerifiedPhone", "mileage", "payType", "couponIssuanceType", "regdt"};

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{5,15}$");
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int HASH_ITERATIONS = 20000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("cmn", "signup", AccountEndpoints::signup);
        s.register("cmn", "login", AccountEndpoints::login);
        s.register("cmn", "resetPassword", AccountEndpoints::resetPassword);
        s.register("cmn", "registerDevice", AccountEndpoints::registerDevice);
        s.register("cmn", "leave", AccountEndpoints::leave);
        s.register("usr", "getUserInfo", AccountEndpoints::getUserInfo);
        s.register("usr", "setUserInfo", AccountEndpoints::setUserInfo);
        s.register("usr", "changeEmail", AccountEndpoints::changeEmail);
        s.register("usr", "sendVerifyEmail", AccountEndpoints::sendVerifyEmail);
        s.register("usr", "changePassword", AccountEndpoints::changePassword);
        s.register("usr", "sendSmsAuthentication", AccountEndpoints::sendSmsAuthentication);
        s.register("usr", "changePhoneNo", AccountEndpoints::changePhoneNo);
        s.register("usr", "getUserEmail", AccountEndpoints::getUserEmail);
        s.register("usr", "getUserConfig", AccountEndpoints::getUserConfig);
        s.register("usr", "setUserConfig", AccountEndpoints::setUserConfig);
        s.register("usr", "addUserSocial", AccountEndpoints::addUserSocial);
        s.registerPage(VERIFY_PAGE, ex -> page(s, ex, AccountEndpoints::verifyPage));
        s.registerPage(RESET_PAGE, ex -> page(s, ex, AccountEndpoints::resetPage));
    }

    // ---- signup -> SignUpResponse{authToken, userInfo}

    static ObjectNode signup(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        JsonNode byEmail = req.get("byEmail");
        JsonNode bySns = req.get("bySNS");
        ObjectNode user;
        if (byEmail != null && byEmail.isObject()) {
            String email = checkedEmail(data, str(byEmail, "email"), null);
            String password = str(byEmail, "password");
            checkPassword(password);
            String firstName = checkedName(str(byEmail, "firstName"));
            String recommender = recommenderOf(data, str(byEmail, "recommenderCode"));
            user = newUser(data, LOGIN_TYPE_EMAIL, email, str(byEmail, "country"), str(byEmail, "language"));
            user.put("passwordHash", hash(password));
            user.put("firstName", firstName);
            user.put("lastName", str(byEmail, "lastName"));
            user.put("recommenderUserId", recommender);
            sendVerifyMail(call, user);
        } else if (bySns != null && bySns.isObject()) {
            int socialCode = checkedSocialCode(bySns.get("socialCode"));
            String socialId = str(bySns, "socialId");
            if (socialId == null || socialId.isEmpty()) throw new ApiError(INVALID_REQUEST, "NO_SOCIAL_ID");
            if (userOfSocial(data, socialCode, socialId) != null) throw new ApiError(SOCIAL_TAKEN, "SOCIAL_ALREADY_REGISTERED");
            String email = checkedEmail(data, str(bySns, "email"), null);
            String recommender = recommenderOf(data, str(bySns, "recommenderCode"));
            user = newUser(data, LOGIN_TYPE_SOCIAL, email, str(bySns, "country"), str(bySns, "language"));
            String firstName = str(bySns, "firstName");
            user.put("firstName", firstName != null ? firstName : str(bySns, "nickname"));
            user.put("lastName", str(bySns, "lastName"));
            JsonNode gender = bySns.get("gender");
            if (gender != null && gender.isInt()) user.put("genderCode", gender.asInt());
            user.put("recommenderUserId", recommender);
            addSocial(data, user, socialCode, socialId, str(bySns, "nickname"));
        } else {
            throw new ApiError(INVALID_REQUEST, "NEITHER_BY_EMAIL_NOR_BY_SNS");
        }
        data.withArray("users").add(user);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("authToken", issueToken(data, user));
        out.set("userInfo", userInfo(user));
        return out;
    }

    private static ObjectNode newUser(ObjectNode data, int loginType, String email, String country, String language) {
        ObjectNode user = BuxiApiServer.JSON.createObjectNode();
        user.put("userId", "U" + nextNumber(data.withArray("users"), "userId", "U"));
        user.put("userCode", newUserCode(data));
        user.put("email", email);
        user.put("country", country);
        user.put("language", language);
        user.put("loginType", loginType);
        user.put("isVerifiedEmail", false);
        user.put("isVerifiedPhone", false);
        user.put("mileage", 0.0);
        user.put("payType", 1);
        user.put("regdt", System.currentTimeMillis());
        user.putArray("userSocial");
        ObjectNode config = user.putObject("userConfig");
        config.put("language", language);
        config.put("distanceUnit", 1);
        config.put("email", true);
        config.put("push", true);
        return user;
    }

    /**
     * The recommender code as the app sends it is the other user's userCode: 8 characters padded
     * with '0' to 16 (the app shows the first 8 as XXXX-XXXX). Null when none was given.
     */
    private static String recommenderOf(ObjectNode data, String code) throws ApiError {
        if (code == null || code.trim().isEmpty()) return null;
        String wanted = code.trim().replace("-", "").toUpperCase(Locale.ROOT);
        for (JsonNode u : data.withArray("users")) {
            if (wanted.equals(u.path("userCode").asText())) return u.path("userId").asText();
        }
        throw new ApiError(INVALID_RECOMMENDER, "RECOMMENDER_NOT_FOUND");
    }

    private static String newUserCode(ObjectNode data) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            String code = sb + "00000000";
            boolean used = false;
            for (JsonNode u : data.withArray("users")) used |= code.equals(u.path("userCode").asText());
            if (!used) return code;
        }
    }

    // ---- login -> LoginResponse{result, authToken, userInfo}
    //      result 0 logged in; byEmail: 1 unknown e-mail, 2 wrong password (or an account
    //      without one); bySNS: 1 not registered (the app goes to sign-up).
    //      byAuthToken (the app's re-login after a 401): a known token is swapped for a new one,
    //      an unknown one answers code 204 (the app logs out).

    static ObjectNode login(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        JsonNode byEmail = req.get("byEmail");
        JsonNode bySns = req.get("bySNS");
        String byAuthToken = str(req, "byAuthToken");
        ObjectNode user;
        if (byAuthToken != null) {
            user = userOfToken(data, byAuthToken);
            if (user == null || !(call.userId().isEmpty() || call.userId().equals(user.path("userId").asText()))) {
                throw new ApiError(LOGIN_EXPIRED, "AUTH_TOKEN_UNKNOWN");
            }
            data.with("authTokens").remove(byAuthToken);
            data.with("sessionExpires").remove(byAuthToken);
        } else if (byEmail != null && byEmail.isObject()) {
            user = userOfEmail(data, str(byEmail, "email"));
            if (user == null) return out.put("result", 1);
            if (!user.hasNonNull("passwordHash") || !matches(str(byEmail, "password"), user.get("passwordHash").asText())) {
                return out.put("result", 2);
            }
        } else if (bySns != null && bySns.isObject()) {
            user = userOfSocial(data, bySns.path("socialCode").asInt(-1), str(bySns, "socialId"));
            if (user == null) return out.put("result", 1);
        } else {
            throw new ApiError(INVALID_REQUEST, "NO_CREDENTIALS");
        }
        out.put("result", 0);
        out.put("authToken", issueToken(data, user));
        out.set("userInfo", userInfo(user));
        return out;
    }

    // ---- resetPassword -> ResetPasswordResponse{result}: 0 link sent, 1 unknown e-mail,
    //      2 account without a password (social); the app shows one message for any non-zero.

    static ObjectNode resetPassword(JsonNode req, ApiCall call) {
        ObjectNode data = call.server.data();
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ObjectNode user = userOfEmail(data, str(req, "email"));
        if (user == null) return out.put("result", 1);
        if (!user.hasNonNull("passwordHash")) return out.put("result", 2);
        String code = newMailCode(data, "reset", user, RESET_LINK_VALID_MILLIS);
        send("mail to " + user.path("email").asText() + ": password reset link "
                + call.server.getBaseUrl() + RESET_PAGE + "?code=" + code);
        return out.put("result", 0);
    }

    // ---- registerDevice -> RegisterDeviceResponse: stores userDevice for the user

    static ObjectNode registerDevice(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = requireUser(call);
        JsonNode device = req.get("userDevice");
        String deviceId = device == null ? null : str(device, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) throw new ApiError(INVALID_REQUEST, "NO_DEVICE_ID");
        ArrayNode devices = user.withArray("devices");
        for (Iterator<JsonNode> it = devices.elements(); it.hasNext(); ) {
            if (deviceId.equals(it.next().path("deviceId").asText())) it.remove();
        }
        ObjectNode d = devices.addObject();
        d.put("deviceId", deviceId);
        d.set("os", device.get("os"));
        d.set("version", device.get("version"));
        d.set("language", device.get("language"));
        d.put("regdt", System.currentTimeMillis());
        return null;
    }

    // ---- leave -> LeaveResponse: deletes the user, his tokens and open links

    static ObjectNode leave(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = requireUser(call);
        String userId = user.path("userId").asText();
        removeIf(data.withArray("users").elements(), u -> u == user);
        removeIf(data.with("authTokens").elements(), t -> userId.equals(t.asText()));
        removeIf(data.with("mailCodes").elements(), c -> userId.equals(c.path("userId").asText()));
        return null;
    }

    // ---- getUserInfo / setUserInfo -> {userInfo}

    static ObjectNode getUserInfo(JsonNode req, ApiCall call) throws ApiError {
        return withUserInfo(requireUser(call));
    }

    /** Changes the fields sent (firstName, lastName, genderCode); the rest stay. */
    static ObjectNode setUserInfo(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = requireUser(call);
        if (req.hasNonNull("firstName")) user.put("firstName", checkedName(str(req, "firstName")));
        if (req.hasNonNull("lastName")) {
            String lastName = str(req, "lastName").trim();
            user.put("lastName", lastName.isEmpty() ? null : lastName);
        }
        if (req.hasNonNull("genderCode")) {
            int gender = req.get("genderCode").asInt();
            if (gender != 1 && gender != 2) throw new ApiError(INVALID_REQUEST, "INVALID_GENDER");
            user.put("genderCode", gender);
        }
        return withUserInfo(user);
    }

    // ---- changeEmail -> {userInfo}: the new address is unverified and gets a verify link

    static ObjectNode changeEmail(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = requireUser(call);
        String email = checkedEmail(data, str(req, "email"), user);
        if (!email.equalsIgnoreCase(user.path("email").asText()) || !user.path("isVerifiedEmail").asBoolean()) {
            user.put("email", email);
            user.put("isVerifiedEmail", false);
            sendVerifyMail(call, user);
        }
        return withUserInfo(user);
    }

    // ---- sendVerifyEmail -> SendVerifyEmailResponse: a new verify link to the user's address

    static ObjectNode sendVerifyEmail(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = requireUser(call);
        String email = str(req, "email");
        if (!user.hasNonNull("email") || (email != null && !email.trim().equalsIgnoreCase(user.get("email").asText()))) {
            throw new ApiError(INVALID_EMAIL, "NOT_THE_USERS_EMAIL");
        }
        if (user.path("isVerifiedEmail").asBoolean()) throw new ApiError(EMAIL_ALREADY_VERIFIED, "EMAIL_ALREADY_VERIFIED");
        sendVerifyMail(call, user);
        return null;
    }

    private static void sendVerifyMail(ApiCall call, ObjectNode user) {
        ObjectNode data = call.server.data();
        String userId = user.path("userId").asText();
        // Only the newest link of the user works.
        removeIf(data.with("mailCodes").elements(),
                c -> "verify".equals(c.path("type").asText()) && userId.equals(c.path("userId").asText()));
        String code = newMailCode(data, "verify", user, VERIFY_LINK_VALID_MILLIS);
        send("mail to " + user.path("email").asText() + ": verify link "
                + call.server.getBaseUrl() + VERIFY_PAGE + "?code=" + code);
    }

    // ---- changePassword -> ChangePasswordResponse{result, userInfo}: 0 changed, 1 wrong
    //      current password (or an account without one)

    static ObjectNode changePassword(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = requireUser(call);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        if (!user.hasNonNull("passwordHash") || !matches(str(req, "currentPassword"), user.get("passwordHash").asText())) {
            return out.put("result", 1);
        }
        String password = str(req, "newPassword");
        checkPassword(password);
        user.put("passwordHash", hash(password));
        out.put("result", 0);
        out.set("userInfo", userInfo(user));
        return out;
    }

    // ---- sendSmsAuthentication -> SendSmsAuthenticationResponse: a 6-digit code for the
    //      number, valid 3 minutes. Also used before login (finding the id), so no user needed.

    static ObjectNode sendSmsAuthentication(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        String phoneNo = checkedPhone(str(req, "phoneNo"));
        String dialCode = str(req, "countryDialCode");
        if (!req.path("isUsedForFindEmail").asBoolean(false)) {
            ObjectNode owner = userOfPhone(data, phoneNo);
            String token = call.authToken();
            ObjectNode caller = token == null ? null : userOfToken(data, token);
            if (owner != null && owner != caller) throw new ApiError(PHONE_TAKEN, "PHONE_ALREADY_REGISTERED");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        ObjectNode sms = data.with("smsCodes").putObject(phoneNo);
        sms.put("code", code);
        sms.put("dialCode", dialCode);
        sms.put("expires", System.currentTimeMillis() + SMS_VALID_MILLIS);
        send("sms to +" + (dialCode == null ? "" : dialCode) + " " + phoneNo + ": verification code " + code
                + ", valid " + SMS_VALID_MILLIS / 60000 + " minutes");
        return null;
    }

    /** Uses up the SMS code of the number; 208 when wrong or never sent, 209 when expired. */
    private static void useSmsCode(ObjectNode data, String phoneNo, String smsNum) throws ApiError {
        ObjectNode codes = data.with("smsCodes");
        JsonNode sms = codes.get(phoneNo);
        if (sms == null) throw new ApiError(SMS_CODE_WRONG, "SMS_CODE_WRONG");
        if (sms.path("expires").asLong() < System.currentTimeMillis()) {
            codes.remove(phoneNo);
            throw new ApiError(SMS_CODE_EXPIRED, "SMS_CODE_EXPIRED");
        }
        if (smsNum == null || !MessageDigest.isEqual(smsNum.trim().getBytes(StandardCharsets.UTF_8),
                sms.path("code").asText().getBytes(StandardCharsets.UTF_8))) {
            throw new ApiError(SMS_CODE_WRONG, "SMS_CODE_WRONG");
        }
        codes.remove(phoneNo);
    }

    // ---- changePhoneNo -> {userInfo}: with the number's SMS code sets phoneNo, isVerifiedPhone

    static ObjectNode changePhoneNo(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = requireUser(call);
        String phoneNo = checkedPhone(str(req, "phoneNo"));
        ObjectNode owner = userOfPhone(data, phoneNo);
        if (owner != null && owner != user) throw new ApiError(PHONE_TAKEN, "PHONE_ALREADY_REGISTERED");
        useSmsCode(data, phoneNo, str(req, "smsNum"));
        user.put("phoneNo", phoneNo);
        user.put("isVerifiedPhone", true);
        return withUserInfo(user);
    }

    // ---- getUserEmail -> GetUserEmailResponse{result, email}: with the number's SMS code;
    //      0 found (email), 1 no account with the number, 2 a Facebook account, 3 a Kakao one.

    static ObjectNode getUserEmail(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        String phoneNo = checkedPhone(str(req, "phoneNo"));
        useSmsCode(data, phoneNo, str(req, "smsNum"));
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ObjectNode user = userOfPhone(data, phoneNo);
        if (user == null) return out.put("result", 1);
        if (user.path("loginType").asInt() == LOGIN_TYPE_SOCIAL) {
            int socialCode = user.path("userSocial").path(0).path("socialCode").asInt();
            if (socialCode == SOCIAL_FACEBOOK) return out.put("result", 2);
            if (socialCode == SOCIAL_KAKAO) return out.put("result", 3);
        }
        out.put("result", 0);
        out.set("email", user.get("email"));
        return out;
    }

    // ---- getUserConfig / setUserConfig -> {userConfig{language, distanceUnit, email, push}}

    static ObjectNode getUserConfig(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userConfig", requireUser(call).with("userConfig").deepCopy());
        return out;
    }

    /** Takes the fields sent; the language also becomes the user's. */
    static ObjectNode setUserConfig(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = requireUser(call);
        ObjectNode config = user.with("userConfig");
        JsonNode sent = req.path("userConfig");
        if (sent.hasNonNull("language")) {
            config.put("language", sent.get("language").asText());
            user.put("language", sent.get("language").asText());
        }
        if (sent.path("distanceUnit").isInt()) config.put("distanceUnit", sent.get("distanceUnit").asInt());
        if (sent.path("email").isBoolean()) config.put("email", sent.get("email").asBoolean());
        if (sent.path("push").isBoolean()) config.put("push", sent.get("push").asBoolean());
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userConfig", config.deepCopy());
        return out;
    }

    // ---- addUserSocial -> AddUserSocialResponse{userSocial}: links a social account

    static ObjectNode addUserSocial(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = requireUser(call);
        int socialCode = checkedSocialCode(req.get("socialCode"));
        String socialId = str(req, "socialId");
        if (socialId == null || socialId.isEmpty()) throw new ApiError(INVALID_REQUEST, "NO_SOCIAL_ID");
        ObjectNode owner = userOfSocial(data, socialCode, socialId);
        if (owner != null && owner != user) throw new ApiError(SOCIAL_TAKEN, "SOCIAL_ALREADY_REGISTERED");
        if (owner == null) addSocial(data, user, socialCode, socialId, str(req, "nickname"));
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userSocial", userInfo(user).get("userSocial"));
        return out;
    }

    private static void addSocial(ObjectNode data, ObjectNode user, int socialCode, String socialId, String nickname) {
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode u : data.withArray("users")) u.path("userSocial").forEach(all::add);
        user.withArray("userSocial").forEach(all::add);
        long seq = 1;
        for (JsonNode s : all) seq = Math.max(seq, s.path("socialSeq").asLong() + 1);
        ObjectNode social = user.withArray("userSocial").addObject();
        social.put("socialSeq", seq);
        social.put("socialCode", socialCode);
        social.put("socialId", socialId);
        social.put("nickname", nickname);
        social.put("regdt", System.currentTimeMillis());
    }

    // ---- the pages of the mailed links

    /** GET /verify?code=...: marks the e-mail the link was sent to as verified. */
    private static String verifyPage(ObjectNode data, String code) {
        ObjectNode link = useMailCode(data, "verify", code);
        ObjectNode user = link == null ? null : userById(data, link.path("userId").asText());
        if (user == null || !link.path("email").asText().equalsIgnoreCase(user.path("email").asText())) {
            return "This link is not valid or has expired.";
        }
        user.put("isVerifiedEmail", true);
        BuxiApiServer.log("email verified: " + user.path("email").asText());
        return "Your e-mail address " + user.path("email").asText() + " is verified.";
    }

    /** GET /resetPassword?code=...: gives the account a new password, shown on the page. */
    private static String resetPage(ObjectNode data, String code) {
        ObjectNode link = useMailCode(data, "reset", code);
        ObjectNode user = link == null ? null : userById(data, link.path("userId").asText());
        if (user == null) return "This link is not valid or has expired.";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) password.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        user.put("passwordHash", hash(password.toString()));
        BuxiApiServer.log("password reset: " + user.path("email").asText());
        return "The new password of " + user.path("email").asText() + " is " + password
                + ". Log in with it and change it in the app.";
    }

    private static void page(BuxiApiServer server, HttpExchange ex, BiFunction<ObjectNode, String, String> action) throws IOException {
        String code = null;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("code=")) code = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        String text;
        synchronized (server.lock()) {
            text = action.apply(server.data(), code);
        }
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Buxi</title></head><body><p>"
                + escape(text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String newMailCode(ObjectNode data, String type, ObjectNode user, long validMillis) {
        String code = randomHex(20);
        ObjectNode link = data.with("mailCodes").putObject(code);
        link.put("type", type);
        link.put("userId", user.path("userId").asText());
        link.put("email", user.path("email").asText());
        link.put("expires", System.currentTimeMillis() + validMillis);
        return code;
    }

    /** The link of the code when it is of that type and not expired; it is used up. */
    private static ObjectNode useMailCode(ObjectNode data, String type, String code) {
        if (code == null) return null;
        ObjectNode codes = data.with("mailCodes");
        JsonNode link = codes.get(code);
        if (link == null || !type.equals(link.path("type").asText())) return null;
        codes.remove(code);
        return link.path("expires").asLong() < System.currentTimeMillis() ? null : (ObjectNode) link;
    }

    /** "Sends" a mail or SMS: one line to stdout and to the outbox file. */
    private static void send(String line) {
        BuxiApiServer.log(line);
        Path outbox = Paths.get(System.getProperty("buxi.outbox.file", "stubs/outbox.log"));
        try {
            Files.write(outbox, (Instant.now() + " " + line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            BuxiApiServer.log("outbox not written: " + e);
        }
    }

    // ---- users and tokens (also for other endpoints that act for a user)

    /**
     * The user the request's AUTH_TOKEN belongs to. A missing, unknown or expired token answers 401 (the
     * app then logs in again by token); a userId in the body that is not the token's answers 201.
     */
    static ObjectNode requireUser(ApiCall call) throws ApiError {
        String token = call.authToken();
        ObjectNode user = token == null ? null : userOfToken(call.server.data(), token);
        if (user == null || call.server.data().with("sessionExpires").path(token).asLong() < System.currentTimeMillis()) {
            throw new ApiError(401, "401", token == null ? "AUTH_TOKEN_MISSING" : "AUTH_TOKEN_EXPIRED");
        }
        if (!call.userId().isEmpty() && !call.userId().equals(user.path("userId").asText())) {
            throw new ApiError(USER_MISMATCH, "USER_MISMATCH");
        }
        return user;
    }

    /** A new random token for the user. */
    static String issueToken(ObjectNode data, ObjectNode user) {
        String token = randomHex(24);
        data.with("authTokens").put(token, user.path("userId").asText());
        data.with("sessionExpires").put(token, System.currentTimeMillis() + SESSION_VALID_MILLIS);
        return token;
    }

    static ObjectNode userOfToken(ObjectNode data, String token) {
        JsonNode userId = data.with("authTokens").get(token);
        return userId == null ? null : userById(data, userId.asText());
    }

    static ObjectNode userById(ObjectNode data, String userId) {
        for (JsonNode u : data.withArray("users")) {
            if (userId.equals(u.path("userId").asText())) return (ObjectNode) u;
        }
        return null;
    }

    private static ObjectNode userOfEmail(ObjectNode data, String email) {
        if (email == null) return null;
        for (JsonNode u : data.withArray("users")) {
            if (email.trim().equalsIgnoreCase(u.path("email").asText())) return (ObjectNode) u;
        }
        return null;
    }

    private static ObjectNode userOfPhone(ObjectNode data, String phoneNo) {
        for (JsonNode u : data.withArray("users")) {
            if (phoneNo.equals(u.path("phoneNo").asText())) return (ObjectNode) u;
        }
        return null;
    }

    private static ObjectNode userOfSocial(ObjectNode data, int socialCode, String socialId) {
        if (socialId == null) return null;
        for (JsonNode u : data.withArray("users")) {
            for (JsonNode s : u.path("userSocial")) {
                if (s.path("socialCode").asInt() == socialCode && socialId.equals(s.path("socialId").asText())) {
                    return (ObjectNode) u;
                }
            }
        }
        return null;
    }

    /** core.model.UserInfo of a user record; userCardInfo as the record holds it. */
    static ObjectNode userInfo(ObjectNode user) {
        ObjectNode info = BuxiApiServer.JSON.createObjectNode();
        for (String f : USER_INFO_FIELDS) {
            JsonNode v = user.get(f);
            if (v != null && !v.isNull()) info.set(f, v);
        }
        ArrayNode socials = info.putArray("userSocial");
        for (JsonNode s : user.path("userSocial")) {
            ObjectNode copy = s.deepCopy();
            copy.set("userId", user.get("userId"));
            socials.add(copy);
        }
        ArrayNode cards = info.putArray("userCardInfo");
        user.path("userCardInfo").forEach(c -> cards.add(c.deepCopy()));
        return info.deepCopy();
    }

    private static ObjectNode withUserInfo(ObjectNode user) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userInfo", userInfo(user));
        return out;
    }

    // ---- checks

    /** A well-formed address no other user has (other than {@code self}). */
    private static String checkedEmail(ObjectNode data, String email, ObjectNode self) throws ApiError {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw new ApiError(INVALID_EMAIL, "INVALID_EMAIL");
        ObjectNode owner = userOfEmail(data, email);
        if (owner != null && owner != self) throw new ApiError(EMAIL_TAKEN, "EMAIL_ALREADY_REGISTERED");
        return email.trim();
    }

    /** The app's rule (ValidityUtil.isValidPassword): at least 6 characters, no whitespace. */
    private static void checkPassword(String password) throws ApiError {
        if (password == null || password.length() < 6 || password.matches(".*\\s.*")) {
            throw new ApiError(INVALID_PASSWORD, "INVALID_PASSWORD");
        }
    }

    private static String checkedName(String name) throws ApiError {
        if (name == null || name.trim().isEmpty()) throw new ApiError(INVALID_NAME, "INVALID_NAME");
        return name;
    }

    private static String checkedPhone(String phoneNo) throws ApiError {
        if (phoneNo == null || !PHONE.matcher(phoneNo.trim()).matches()) throw new ApiError(INVALID_PHONE, "INVALID_PHONE");
        return phoneNo.trim();
    }

    private static int checkedSocialCode(JsonNode code) throws ApiError {
        if (code == null || !code.isInt() || (code.asInt() != SOCIAL_FACEBOOK && code.asInt() != SOCIAL_KAKAO)) {
            throw new ApiError(INVALID_REQUEST, "INVALID_SOCIAL_CODE");
        }
        return code.asInt();
    }

    // ---- helpers

    private static String str(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** Next number after the largest "<prefix><number>" in the field, from 1. */
    private static long nextNumber(ArrayNode list, String field, String prefix) {
        long max = 0;
        for (JsonNode n : list) {
            String v = n.path(field).asText();
            if (v.startsWith(prefix) && v.length() > prefix.length() && v.substring(prefix.length()).matches("[0-9]{1,18}")) {
                max = Math.max(max, Long.parseLong(v.substring(prefix.length())));
            }
        }
        return max + 1;
    }

    private static void removeIf(Iterator<JsonNode> it, Predicate<JsonNode> test) {
        while (it.hasNext()) {
            if (test.test(it.next())) it.remove();
        }
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** PBKDF2-SHA256 with a random salt: "pbkdf2$iterations$salt hex$hash hex". */
    static String hash(String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return "pbkdf2$" + HASH_ITERATIONS + "$" + hex(salt) + "$" + hex(pbkdf2(password, salt, HASH_ITERATIONS));
    }

    private static boolean matches(String password, String stored) {
        String[] parts = stored.split("\\$");
        if (password == null || parts.length != 4 || !"pbkdf2".equals(parts[0])) return false;
        byte[] expected = unhex(parts[3]);
        return MessageDigest.isEqual(expected, pbkdf2(password, unhex(parts[2]), Integer.parseInt(parts[1])));
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
