/*
 * Stand-in for the app's server (not the real one, which is not to be had): what it holds and how
 * it answers each call of the app's network components.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users, projects (with their people and service codes), devices, uploaded images and received
 * commands, in memory. Answers are the envelope {"status":10000,"msg":..,"data":{..}} on success,
 * another status and a msg otherwise.
 */
final class Store {
    static final int OK = 10000;
    static final int TOKEN_INVALID = 10001;
    static final int USER_MISMATCH = 10002;
    static final int LOGIN_FAILED = 10003;
    static final int PHONE_EXISTS = 10004;
    static final int NO_PROJECT = 10005;
    static final int NO_PERSON = 10006;
    static final int IMEI_EXISTS = 10007;
    static final int BAD_PARAMS = 10008;
    static final int NO_DEVICE = 10009;

    static final int PAGE_SIZE = 10;

    /** Device fields a registration or an update may set, with the request's name for each. */
    private static final String[][] REG_FIELDS = {
            {"deviceType", "dataType"}, {"instaladdress", "instaladdress"}, {"region", "region"},
            {"longitude", "longitude"}, {"latitudinal", "latitudinal"}, {"iotname", "iotname"},
            {"phone", "userphone"}, {"id_card", "idcard"}, {"device_image", "device_image"},
            {"province", "province"}, {"city", "city"}, {"area", "area"},
            {"detailed_address", "detailed_address"}, {"service_name", "service_name"},
            {"service_code", "service_code"},
    };
    private static final String[][] UPDATE_FIELDS = {
            {"deviceType", "dataType"}, {"instaladdress", "instaladdress"}, {"region", "region"},
            {"longitude", "longitude"}, {"latitudinal", "latitudinal"},
            {"phone", "phone"}, {"id_card", "id_card"}, {"device_image", "device_image"},
            {"province", "province"}, {"city", "city"}, {"area", "area"},
            {"detailed_address", "detailed_address"}, {"service_name", "service_name"},
            {"service_code", "service_code"},
    };

    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> projects = new ArrayList<>();
    private final List<JSONObject> devices = new ArrayList<>();
    private final List<JSONObject> commands = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Request.Upload> images = new HashMap<>();
    private int nextUid = 1;
    private int nextIid = 1;

    Store(JSONObject seed) throws JSONException {
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.add(user);
            nextUid = Math.max(nextUid, user.getInt("uid") + 1);
        }
        JSONArray seedProjects = seed.getJSONArray("projects");
        for (int i = 0; i < seedProjects.length(); i++) {
            JSONObject project = seedProjects.getJSONObject(i);
            projects.add(project);
            JSONArray people = project.getJSONArray("people");
            for (int j = 0; j < people.length(); j++) {
                nextIid = Math.max(nextIid, people.getJSONObject(j).getInt("iid") + 1);
            }
        }
        JSONArray seedDevices = seed.getJSONArray("devices");
        for (int i = 0; i < seedDevices.length(); i++) {
            devices.add(seedDevices.getJSONObject(i));
        }
        JSONObject seedImages = seed.optJSONObject("images");
        if (seedImages != null) {
            Iterator<String> names = seedImages.keys();
            while (names.hasNext()) {
                String name = names.next();
                images.put(name, new Request.Upload(name, Base64.getDecoder().decode(seedImages.getString(name))));
            }
        }
    }

    /**
     * The answer to an app call, route being "METHOD path" with the path relative to /api/v1/;
     * null for a route the server does not have.
     */
    synchronized JSONObject api(String route, Request r) throws JSONException {
        switch (route) {
            case "POST login":
                return login(r);
            case "POST register":
                return register(r);
            case "POST ChangePassword":
                return changePassword(r);
        }
        Integer uid = r.token == null ? null : tokens.get(r.token);
        if (uid == null) {
            return fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        JSONObject user = userByUid(uid);
        if (r.param("uid") != null && r.intParam("uid") != uid) {
            return fail(USER_MISMATCH, "用户信息不一致");
        }
        try {
            switch (route) {
                case "GET User/4":
                    return userInfo(user);
                case "PUT User/1":
                    return updateUserInfo(user, r);
                case "POST Feedback":
                    return feedback(user, r);
                case "POST Image":
                    return upload(r, "image");
                case "POST AccountBind":
                    return accountBind(user, r);
                case "GET Project/list":
                    return projectList(user);
                case "GET Project/deviceType":
                    return deviceTypes(user, r);
                case "GET Project/serviceCode":
                    return serviceCodes(user, r);
                case "GET Person/list":
                    return personList(user, r);
                case "POST Person/add":
                    return addPerson(user, r);
                case "PUT Person/update":
                    return updatePerson(user, r);
                case "POST Person/delete":
                    return deletePerson(user, r);
                case "GET Device/list":
                    return deviceList(user, r);
                case "GET Device/query":
                    return queryDevice(user, r);
                case "POST Device/register":
                    return regDevice(user, r);
                case "PUT Device/update":
                    return updateDevice(user, r);
                case "POST Device/delete":
                    return deleteDevice(user, r);
                case "POST Device/image":
                    return upload(r, "device_image");
                case "GET Device/state":
                    return deviceState(user, r);
                case "POST Device/command":
                    return command(user, r);
                default:
                    return null;
            }
        } catch (Refused e) {
            return fail(e.status, e.getMessage());
        }
    }

    // ---- users ----

    private JSONObject login(Request r) throws JSONException {
        JSONObject user = userByPhone(r.param("phone"));
        if (user == null || !user.getString("password").equals(r.param("password"))) {
            return fail(LOGIN_FAILED, "手机号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getInt("uid"));
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("uid", user.getInt("uid"));
        data.put("power", user.getInt("power"));
        data.put("username", user.getString("username"));
        data.put("phone", user.getString("phone"));
        return ok("登录成功", data);
    }

    private JSONObject register(Request r) throws JSONException {
        String phone = r.param("phone");
        String password = r.param("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return fail(BAD_PARAMS, "手机号和密码不能为空");
        }
        if (userByPhone(phone) != null) {
            return fail(PHONE_EXISTS, "该手机号已注册");
        }
        JSONObject user = new JSONObject();
        user.put("uid", nextUid++);
        user.put("phone", phone);
        user.put("password", password);
        user.put("username", phone);
        user.put("power", 2);
        users.add(user);
        JSONObject data = new JSONObject();
        data.put("uid", user.getInt("uid"));
        return ok("注册成功", data);
    }

    /** The verification code is the sign-in service's business: the code sent is taken as it is. */
    private JSONObject changePassword(Request r) throws JSONException {
        JSONObject user = userByPhone(r.param("phone"));
        if (user == null) {
            return fail(LOGIN_FAILED, "该手机号未注册");
        }
        String password = r.param("password");
        if (password == null || password.isEmpty()) {
            return fail(BAD_PARAMS, "密码不能为空");
        }
        user.put("password", password);
        return ok("密码修改成功", new JSONObject());
    }

    private JSONObject userInfo(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("uid", user.getInt("uid"));
        data.put("phone", user.getString("phone"));
        data.put("username", user.getString("username"));
        data.put("power", user.getInt("power"));
        data.put("image", user.optString("image"));
        data.put("sex", user.optString("sex"));
        data.put("signature", user.optString("signature"));
        data.put("bindings", user.optJSONObject("bindings") == null ? new JSONObject() : user.getJSONObject("bindings"));
        return ok("获取成功", data);
    }

    private JSONObject updateUserInfo(JSONObject user, Request r) throws JSONException {
        for (String key : new String[]{"image", "username", "sex", "signature"}) {
            if (r.param(key) != null) {
                user.put(key, r.param(key));
            }
        }
        return ok("修改成功", new JSONObject());
    }

    private JSONObject feedback(JSONObject user, Request r) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("describe", r.param("describe"));
        entry.put("phone", r.param("phone"));
        entry.put("email", r.param("email"));
        entry.put("time", StandInServer.now());
        JSONArray feedback = user.optJSONArray("feedback");
        if (feedback == null) {
            feedback = new JSONArray();
            user.put("feedback", feedback);
        }
        feedback.put(entry);
        return ok("反馈成功", new JSONObject());
    }

    private JSONObject accountBind(JSONObject user, Request r) throws JSONException {
        String bindType = r.param("bindType");
        if (bindType == null || bindType.isEmpty()) {
            return fail(BAD_PARAMS, "绑定类型不能为空");
        }
        JSONObject binding = new JSONObject();
        for (Map.Entry<String, String> entry : r.params.entrySet()) {
            if (!entry.getKey().equals("uid")) {
                binding.put(entry.getKey(), entry.getValue());
            }
        }
        JSONObject bindings = user.optJSONObject("bindings");
        if (bindings == null) {
            bindings = new JSONObject();
            user.put("bindings", bindings);
        }
        bindings.put(bindType, binding);
        return ok("绑定成功", new JSONObject());
    }

    /** Stores the file part "image"; the answer names the URL it is served back from. */
    private JSONObject upload(Request r, String key) throws JSONException {
        Request.Upload image = r.files.get("image");
        if (image == null) {
            return fail(BAD_PARAMS, "图片不能为空");
        }
        String name = "img" + (images.size() + 1) + extension(image.filename);
        images.put(name, image);
        JSONObject data = new JSONObject();
        data.put(key, "http://" + r.host + "/images/" + name);
        return ok("上传成功", data);
    }

    synchronized Request.Upload image(String name) {
        return images.get(name);
    }

    // ---- projects and people ----

    private JSONObject projectList(JSONObject user) throws JSONException {
        JSONArray plist = new JSONArray();
        for (JSONObject project : projects) {
            if (person(project, user.getString("phone")) != null) {
                JSONObject item = new JSONObject();
                item.put("pid", project.getInt("pid"));
                item.put("p_name", project.getString("p_name"));
                item.put("platform", project.getInt("platform"));
                plist.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("plist", plist);
        return ok("获取成功", data);
    }

    private JSONObject deviceTypes(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject data = new JSONObject();
        for (JSONObject device : devices) {
            if (device.getInt("pid") != project.getInt("pid")) {
                continue;
            }
            long time = device.getLong("instaltime");
            JSONObject type = data.optJSONObject(device.getString("deviceType"));
            if (type == null) {
                type = new JSONObject();
                type.put("count", 0);
                type.put("earliest", time);
                type.put("lately", time);
                data.put(device.getString("deviceType"), type);
            }
            type.put("count", type.getInt("count") + 1);
            type.put("earliest", Math.min(type.getLong("earliest"), time));
            type.put("lately", Math.max(type.getLong("lately"), time));
        }
        return ok("获取成功", data);
    }

    private JSONObject serviceCodes(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject data = new JSONObject();
        data.put("scodes", project.optJSONArray("scodes") == null ? new JSONArray() : project.getJSONArray("scodes"));
        return ok("获取成功", data);
    }

    private JSONObject personList(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject data = new JSONObject();
        data.put("pplist", project.getJSONArray("people"));
        return ok("获取成功", data);
    }

    private JSONObject addPerson(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty() || r.param("username") == null || r.intParam("power") < 0) {
            return fail(BAD_PARAMS, "人员信息不完整");
        }
        if (person(project, phone) != null) {
            return fail(PHONE_EXISTS, "该手机号已在项目中");
        }
        JSONObject person = new JSONObject();
        person.put("iid", nextIid++);
        person.put("username", r.param("username"));
        person.put("phone", phone);
        person.put("power", r.intParam("power"));
        project.getJSONArray("people").put(person);
        JSONObject data = new JSONObject();
        data.put("iid", person.getInt("iid"));
        return ok("添加成功", data);
    }

    private JSONObject updatePerson(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject[] found = memberPerson(user, r);
        JSONObject person = found[1];
        String phone = r.param("phone");
        if (phone != null && !phone.equals(person.getString("phone")) && person(found[0], phone) != null) {
            return fail(PHONE_EXISTS, "该手机号已在项目中");
        }
        if (r.param("username") != null) {
            person.put("username", r.param("username"));
        }
        if (phone != null) {
            person.put("phone", phone);
        }
        if (r.intParam("power") >= 0) {
            person.put("power", r.intParam("power"));
        }
        return ok("修改成功", new JSONObject());
    }

    private JSONObject deletePerson(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject[] found = memberPerson(user, r);
        JSONArray people = found[0].getJSONArray("people");
        for (int i = 0; i < people.length(); i++) {
            if (people.getJSONObject(i) == found[1]) {
                people.remove(i);
                break;
            }
        }
        return ok("删除成功", new JSONObject());
    }

    // ---- devices ----

    private JSONObject deviceList(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        String type = r.param("deviceType");
        long start = r.longParam("startTime");
        long end = r.longParam("endTime");
        String status = r.param("status");
        boolean all = status == null || status.equalsIgnoreCase("all");
        int online = 0;
        int offline = 0;
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject device : devices) {
            long time = device.getLong("instaltime");
            if (device.getInt("pid") != project.getInt("pid") || !device.getString("deviceType").equals(type)
                    || time < start || time > end) {
                continue;
            }
            if ("ONLINE".equals(device.getString("devstatus"))) {
                online++;
            } else {
                offline++;
            }
            if (all || device.getString("devstatus").equals(status)) {
                matching.add(device);
            }
        }
        JSONObject data = page(matching, r.intParam("page"), r.host);
        data.put("online", online);
        data.put("offline", offline);
        data.put("count", online + offline);
        return ok("获取成功", data);
    }

    private JSONObject queryDevice(JSONObject user, Request r) throws JSONException {
        String imei = r.param("imei");
        if (imei == null || imei.isEmpty()) {
            return fail(BAD_PARAMS, "IMEI不能为空");
        }
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject device : devices) {
            if (device.getString("imei").contains(imei) && project(user, device.getInt("pid")) != null) {
                matching.add(device);
            }
        }
        // No match is an empty list: the main screen shows its "no device" prompt for it.
        return ok("获取成功", page(matching, r.intParam("page"), r.host));
    }

    private JSONObject regDevice(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        String imei = r.param("imei");
        if (imei == null || imei.isEmpty() || r.param("dataType") == null) {
            return fail(BAD_PARAMS, "设备信息不完整");
        }
        if (deviceByImei(imei) != null) {
            return fail(IMEI_EXISTS, "该设备已注册");
        }
        JSONObject device = new JSONObject();
        device.put("deviceId", UUID.randomUUID().toString());
        device.put("imei", imei);
        device.put("pid", project.getInt("pid"));
        device.put("devstatus", "OFFLINE");
        device.put("instaltime", StandInServer.now());
        device.put("instalname", user.getString("username"));
        device.put("instalphone", user.getString("phone"));
        for (String[] field : REG_FIELDS) {
            String value = r.param(field[1]);
            device.put(field[0], value == null ? "" : value);
        }
        devices.add(device);
        JSONObject data = new JSONObject();
        data.put("deviceId", device.getString("deviceId"));
        return ok("注册成功", data);
    }

    private JSONObject updateDevice(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject device = projectDevice(project, r);
        for (String[] field : UPDATE_FIELDS) {
            if (r.param(field[1]) != null) {
                device.put(field[0], r.param(field[1]));
            }
        }
        return ok("修改成功", new JSONObject());
    }

    private JSONObject deleteDevice(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject device = projectDevice(project, r);
        devices.remove(device);
        return ok("解除绑定成功", new JSONObject());
    }

    private JSONObject deviceState(JSONObject user, Request r) throws JSONException {
        JSONObject device = deviceByImei(r.param("imei"));
        if (device == null || project(user, device.getInt("pid")) == null) {
            return fail(NO_DEVICE, "未查询到该设备");
        }
        JSONObject data = new JSONObject();
        data.put("imei", device.getString("imei"));
        data.put("deviceId", device.getString("deviceId"));
        data.put("device_state", device.getString("devstatus"));
        return ok("获取成功", data);
    }

    private JSONObject command(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = memberProject(user, r);
        JSONObject device = projectDevice(project, r);
        JSONObject command = r.json.optJSONObject("command");
        if (command == null) {
            return fail(BAD_PARAMS, "命令不能为空");
        }
        JSONObject record = new JSONObject();
        record.put("deviceId", device.getString("deviceId"));
        record.put("imei", device.getString("imei"));
        record.put("pid", project.getInt("pid"));
        record.put("uid", user.getInt("uid"));
        record.put("serviceId", command.opt("serviceId"));
        record.put("paras", command.opt("paras"));
        record.put("isClose", r.json.has("isClose") ? r.json.get("isClose") : JSONObject.NULL);
        record.put("time", StandInServer.now());
        commands.add(record);
        return ok("命令已下发", new JSONObject());
    }

    // ---- the stand-in's own calls: the devices' side ----

    /** A device reported its state (e.g. "ONLINE"). */
    synchronized JSONObject report(String imei, String state) throws JSONException {
        JSONObject device = deviceByImei(imei);
        if (device == null) {
            return fail(NO_DEVICE, "未查询到该设备");
        }
        if (state == null || state.isEmpty()) {
            return fail(BAD_PARAMS, "状态不能为空");
        }
        device.put("devstatus", state);
        return ok("已上报", new JSONObject());
    }

    /** The commands a device received, oldest first. */
    synchronized JSONArray commands(String deviceId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject record : commands) {
            if (record.getString("deviceId").equals(deviceId)) {
                list.put(new JSONObject(record.toString()));
            }
        }
        return list;
    }

    synchronized JSONObject device(String imei) throws JSONException {
        JSONObject device = deviceByImei(imei);
        return device == null ? null : new JSONObject(device.toString());
    }

    synchronized JSONObject user(String phone) throws JSONException {
        JSONObject user = userByPhone(phone);
        return user == null ? null : new JSONObject(user.toString());
    }

    // ---- helpers ----

    /** Newest first, PAGE_SIZE to a page: pagesize is the page count, number the total. */
    private JSONObject page(List<JSONObject> matching, int page, String host) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>(matching);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("instaltime"), a.optLong("instaltime"));
            }
        });
        JSONArray list = new JSONArray();
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        for (int i = from; i < sorted.size() && i < from + PAGE_SIZE; i++) {
            list.put(row(sorted.get(i), host));
        }
        JSONObject data = new JSONObject();
        data.put("number", sorted.size());
        data.put("pagesize", (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.put("page", page);
        data.put("devicelist", list);
        return data;
    }

    /**
     * A device as a list shows it: its fields plus its project's name and platform. An image the
     * seed names by path ("/images/...") is given with the request's host.
     */
    private JSONObject row(JSONObject device, String host) throws JSONException {
        JSONObject row = new JSONObject(device.toString());
        if (row.getString("device_image").startsWith("/")) {
            row.put("device_image", "http://" + host + row.getString("device_image"));
        }
        JSONObject project = projectById(device.getInt("pid"));
        row.put("p_name", project.getString("p_name"));
        row.put("platform", project.getInt("platform"));
        return row;
    }

    private JSONObject userByUid(int uid) throws JSONException {
        for (JSONObject user : users) {
            if (user.getInt("uid") == uid) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByPhone(String phone) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject projectById(int pid) throws JSONException {
        for (JSONObject project : projects) {
            if (project.getInt("pid") == pid) {
                return project;
            }
        }
        return null;
    }

    /** The project, if the user is one of its people. */
    private JSONObject project(JSONObject user, int pid) throws JSONException {
        JSONObject project = projectById(pid);
        if (project == null || person(project, user.getString("phone")) == null) {
            return null;
        }
        return project;
    }

    private JSONObject person(JSONObject project, String phone) throws JSONException {
        JSONArray people = project.getJSONArray("people");
        for (int i = 0; i < people.length(); i++) {
            if (people.getJSONObject(i).getString("phone").equals(phone)) {
                return people.getJSONObject(i);
            }
        }
        return null;
    }

    /** {project, person} for the request's iid, a person of one of the user's projects. */
    private JSONObject[] memberPerson(JSONObject user, Request r) throws JSONException, Refused {
        int iid = r.intParam("iid");
        for (JSONObject project : projects) {
            if (person(project, user.getString("phone")) == null) {
                continue;
            }
            JSONArray people = project.getJSONArray("people");
            for (int i = 0; i < people.length(); i++) {
                if (people.getJSONObject(i).getInt("iid") == iid) {
                    return new JSONObject[]{project, people.getJSONObject(i)};
                }
            }
        }
        throw new Refused(NO_PERSON, "该人员不存在");
    }

    private JSONObject deviceByImei(String imei) throws JSONException {
        for (JSONObject device : devices) {
            if (device.getString("imei").equals(imei)) {
                return device;
            }
        }
        return null;
    }

    /** The project of the request's pid, where the user is one of its people. */
    private JSONObject memberProject(JSONObject user, Request r) throws JSONException, Refused {
        JSONObject project = project(user, r.intParam("pid"));
        if (project == null) {
            throw new Refused(NO_PROJECT, "没有该项目的权限");
        }
        return project;
    }

    /** The device of the request's deviceId, in the project. */
    private JSONObject projectDevice(JSONObject project, Request r) throws JSONException, Refused {
        JSONObject device = deviceInProject(project, r.param("deviceId"));
        if (device == null) {
            throw new Refused(NO_DEVICE, "该项目中没有此设备");
        }
        return device;
    }

    private JSONObject deviceInProject(JSONObject project, String deviceId) throws JSONException {
        for (JSONObject device : devices) {
            if (device.getInt("pid") == project.getInt("pid") && device.getString("deviceId").equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".png" : filename.substring(dot);
    }

    static JSONObject ok(String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("status", OK);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    /** A request the store turns down, with the status and msg of its answer. */
    static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static JSONObject fail(int status, String msg) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
