/*
 * Part of the server stand-in (see ServerStandIn): what each account uploads and reads back. Daily
 * totals (updateEnergy/getEnergy, a server id per day), the minute samples of heart rate, SpO2, blood
 * pressure and respiration (update* per day, find* answering the whole day asked for), ECG records,
 * seek-help contacts, the bound watch and its WeChat QR ticket, and feedback (kept, images written
 * to the store directory).
 */
package standin.server;

import static standin.server.ServerStandIn.fail;
import static standin.server.ServerStandIn.integer;
import static standin.server.ServerStandIn.ok;
import static standin.server.ServerStandIn.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class UserData {

    /** Upload action, its parameter, the kind of sample it carries and the keys of one sample. */
    private static final String[][] UPLOADS = {
            {"updateHeart", "heartInfo", "heart", "count"},
            {"updateOxygen", "messageInfo", "oxygen", "num"},
            {"updatePressure", "messageInfo", "pressure", "highNum", "lowNum"},
            {"updateBreathRate", "messageInfo", "breath", "num"},
    };
    private static final String[][] FINDS = {
            {"findHeartRate", "heart"},
            {"findBloodOxygen", "oxygen"},
            {"findBloodPressure", "pressure"},
            {"findBreathRate", "breath"},
    };
    private static final String[] ECG_KEYS = {"uuid", "date", "highPressure", "lowPressure",
            "averageHeartRate", "highHeartRate", "lowHeartRate", "ecgJson"};

    private static class Store {
        final TreeMap<Integer, JSONObject> days = new TreeMap<>();
        final Map<String, TreeMap<Integer, JSONObject>> samples = new HashMap<>();
        JSONObject aid;
    }

    private final Accounts accounts;
    private final File storeDir;
    private final Map<Integer, Store> stores = new HashMap<>();
    private final Map<String, JSONObject> ecgs = new HashMap<>();
    private final Map<String, Integer> ecgOwners = new HashMap<>();
    private final Map<String, String> qrTickets = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private int nextDayId = 1;

    UserData(Accounts accounts, File storeDir) {
        this.accounts = accounts;
        this.storeDir = storeDir;
    }

    /** The reply to the action, or null for an action the stand-in does not know. */
    synchronized JSONObject handle(String action, Map<String, String> p) {
        for (String[] upload : UPLOADS) {
            if (upload[0].equals(action)) {
                Store store = store(p);
                return store == null ? noAccount() : uploadSamples(store, p, upload);
            }
        }
        for (String[] find : FINDS) {
            if (find[0].equals(action)) {
                Store store = store(p);
                return store == null ? noAccount() : findSamples(store, integer(p, "date"), find[1]);
            }
        }
        switch (action) {
            case "updateEnergy":
            case "getEnergy": {
                Store store = store(p);
                if (store == null) {
                    return noAccount();
                }
                if (action.equals("updateEnergy")) {
                    for (Object item : array(p, "energyInfo")) {
                        JSONObject day = new JSONObject((JSONObject) item);
                        int timeStamp = day.getIntValue("timeStamp");
                        JSONObject known = store.days.get(timeStamp);
                        day.put("id", known != null ? known.getIntValue("id") : nextDayId++);
                        store.days.put(timeStamp, day);
                    }
                    return ok(null);
                }
                return ok(new JSONArray(new ArrayList<Object>(store.days.values())));
            }
            case "bindHardwareVersionNew": {
                Accounts.Account account = accounts.byId(integer(p, "guestId"));
                if (account == null) {
                    return noAccount();
                }
                account.hardwareInfo = text(p, "hardwareInfo");
                if (p.containsKey("macAddress")) {
                    account.macAddress = p.get("macAddress");
                }
                return ok(null);
            }
            case "getQrCode":
                return qrCode(p);
            case "findAidPhones":
            case "bindAidPhones": {
                Store store = store(p);
                if (store == null) {
                    return noAccount();
                }
                if (action.equals("bindAidPhones")) {
                    int isOn = integer(p, "isOn");
                    if (isOn != 0 && isOn != 1) {
                        throw new ServerStandIn.BadParam(10, "isOn");
                    }
                    store.aid = new JSONObject(true);
                    store.aid.put("guestId", integer(p, "guestId"));
                    store.aid.put("phoneNums", text(p, "phoneNums"));
                    store.aid.put("content", text(p, "content"));
                    store.aid.put("isOn", isOn);
                    return ok(null);
                }
                if (store.aid == null) {
                    JSONObject none = new JSONObject(true);
                    none.put("guestId", integer(p, "guestId"));
                    none.put("phoneNums", "");
                    none.put("content", "");
                    none.put("isOn", 0);
                    return ok(none);
                }
                return ok(store.aid);
            }
            case "updateEcg": {
                Store store = store(p);
                if (store == null) {
                    return noAccount();
                }
                for (Object item : array(p, "messageInfo")) {
                    JSONObject ecg = new JSONObject(true);
                    for (String key : ECG_KEYS) {
                        ecg.put(key, ((JSONObject) item).get(key));
                    }
                    String uuid = ecg.getString("uuid");
                    if (uuid == null) {
                        throw new ServerStandIn.BadParam(10, "messageInfo");
                    }
                    ecgs.put(uuid, ecg);
                    ecgOwners.put(uuid, integer(p, "guestId"));
                }
                return ok(null);
            }
            case "findEcgTotal": {
                if (store(p) == null) {
                    return noAccount();
                }
                int guestId = integer(p, "guestId");
                List<JSONObject> total = new ArrayList<>();
                for (Map.Entry<String, Integer> owner : ecgOwners.entrySet()) {
                    if (owner.getValue() == guestId) {
                        JSONObject simple = new JSONObject(true);
                        simple.put("uuid", owner.getKey());
                        simple.put("date", ecgs.get(owner.getKey()).getLongValue("date"));
                        total.add(simple);
                    }
                }
                total.sort(Comparator.comparingLong(simple -> simple.getLongValue("date")));
                return ok(total);
            }
            case "findEcgDetail": {
                JSONObject ecg = ecgs.get(text(p, "ecgId"));
                return ecg == null ? fail(17, "no such ECG record") : ok(ecg);
            }
            case "feedBack":
                return feedback(p);
            default:
                return null;
        }
    }

    private Store store(Map<String, String> p) {
        int guestId = integer(p, "guestId");
        if (accounts.byId(guestId) == null) {
            return null;
        }
        Store store = stores.get(guestId);
        if (store == null) {
            store = new Store();
            stores.put(guestId, store);
        }
        return store;
    }

    private static JSONObject noAccount() {
        return fail(4, "no such account");
    }

    private static JSONArray array(Map<String, String> p, String name) {
        try {
            return JSON.parseArray(text(p, name));
        } catch (JSONException | ClassCastException e) {
            throw new ServerStandIn.BadParam(10, name);
        }
    }

    /** One day's samples, {"date": day start s, "list": [{"timeStamp": s, key: value...}]}. */
    private static JSONObject uploadSamples(Store store, Map<String, String> p, String[] upload) {
        JSONArray list;
        try {
            list = JSON.parseObject(text(p, upload[1])).getJSONArray("list");
        } catch (JSONException | ClassCastException | NullPointerException e) {
            throw new ServerStandIn.BadParam(10, upload[1]);
        }
        if (list == null) {
            throw new ServerStandIn.BadParam(10, upload[1]);
        }
        TreeMap<Integer, JSONObject> samples = store.samples.get(upload[2]);
        if (samples == null) {
            samples = new TreeMap<>();
            store.samples.put(upload[2], samples);
        }
        for (Object item : list) {
            JSONObject sample = new JSONObject(true);
            int timeStamp = ((JSONObject) item).getIntValue("timeStamp");
            sample.put("timeStamp", timeStamp);
            for (int i = 3; i < upload.length; i++) {
                sample.put(upload[i], ((JSONObject) item).getIntValue(upload[i]));
            }
            samples.put(timeStamp, sample);
        }
        return ok(null);
    }

    /** The whole day from its start, ascending, the first sample of each minute. */
    private static JSONObject findSamples(Store store, int date, String kind) {
        JSONArray day = new JSONArray();
        TreeMap<Integer, JSONObject> samples = store.samples.get(kind);
        if (samples != null) {
            int lastMinute = Integer.MIN_VALUE;
            for (Map.Entry<Integer, JSONObject> sample : samples.subMap(date, date + 24 * 3600).entrySet()) {
                if (sample.getKey() / 60 != lastMinute) {
                    lastMinute = sample.getKey() / 60;
                    day.add(sample.getValue());
                }
            }
        }
        return ok(day);
    }

    /** Answer at the top level (GetQrCodeResult): one ticket per watch, kept for its address. */
    private JSONObject qrCode(Map<String, String> p) {
        JSONObject reply = new JSONObject(true);
        String mac = p.containsKey("macAddress") ? p.get("macAddress").toUpperCase() : "";
        if (accounts.byId(integer(p, "guestId")) == null || !mac.matches("[0-9A-F]{12}")) {
            reply.put("status", 0);
            reply.put("msg", "unknown account or watch address");
            return reply;
        }
        String ticket = qrTickets.get(mac);
        if (ticket == null) {
            ticket = UUID.randomUUID().toString().replace("-", "");
            qrTickets.put(mac, ticket);
        }
        reply.put("status", 1);
        reply.put("msg", "success");
        reply.put("qrticket", ticket);
        reply.put("deviceid", "WB" + mac);
        reply.put("authResult", "ok");
        return reply;
    }

    private JSONObject feedback(Map<String, String> p) {
        JSONObject entry = new JSONObject(true);
        entry.put("guestId", integer(p, "guestId"));
        entry.put("content", text(p, "content"));
        for (String key : new String[]{"contact", "os", "phoneModel", "osVersion", "appVersion", "hardwareInfo"}) {
            entry.put(key, p.get(key));
        }
        entry.put("time", System.currentTimeMillis());
        JSONArray images = new JSONArray();
        File dir = new File(storeDir, "feedback");
        for (int i = 1; i <= 4; i++) {
            String image = p.get("imgBase64str" + i);
            if (image == null || image.isEmpty()) {
                continue;
            }
            int start = image.indexOf("base64,");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(start < 0 ? image : image.substring(start + "base64,".length()));
            } catch (IllegalArgumentException e) {
                throw new ServerStandIn.BadParam(10, "imgBase64str" + i);
            }
            String ext = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 ? ".png" : ".jpg";
            File file = new File(dir, (feedbacks.size() + 1) + "-" + i + ext);
            try {
                Files.createDirectories(dir.toPath());
                Files.write(file.toPath(), bytes);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            images.add(file.getPath());
        }
        entry.put("images", images);
        feedbacks.add(entry);
        System.out.println("[server stand-in] feedback " + entry.toJSONString());
        return ok(null);
    }
}
