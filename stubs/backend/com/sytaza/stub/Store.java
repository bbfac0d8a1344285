package com.sytaza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the SytaZa server (see StubBackend): the server's data, kept in memory, and
 * its ops (App.METHOD_* values). Every answer is computed from what earlier requests stored. A temporary
 * password logs in beside the old password until ResetPwd.
 */
class Store {

	static final String[] CATEGORIES = { "Music", "Movies", "Sports", "Travel", "Food", "Books", "Art", "Games",
			"Fashion", "Technology" };

	static class User {
		String id, username, email, password, temp, fbid, code, pic;
		String firstName = "", age = "0", gender = "", interest = "2", desc = "";
		boolean verified, mustReset, profileDone;
		List<String> cats = new ArrayList<String>();
	}

	static class Photo {
		String id, uid;
		byte[] data;
	}

	static class CheckIn {
		String uid, placeId, name, address, lat, lon, time;
		LocalDate day;
	}

	static class Nudge {
		String from, to;
		boolean accepted;
	}

	static class Msg {
		String id, from, to, text, time;
		LocalDate day;
		boolean read;
	}

	static class Noti {
		String id, to, from, type, text;
		boolean read;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	private final List<CheckIn> checkIns = new ArrayList<CheckIn>();
	private final List<Nudge> nudges = new ArrayList<Nudge>();
	private final Set<String> blocks = new LinkedHashSet<String>();
	private final List<Msg> msgs = new ArrayList<Msg>();
	private final List<Noti> notis = new ArrayList<Noti>();
	private final Random random = new Random();
	private int nextId = 1;

	// the request being answered
	private Map<String, String> params;
	private Map<String, byte[]> files;
	private String base;

	/** Answers one request; base is "http://" + the Host it came to, for the photo URLs. */
	synchronized JsonObject handle(Map<String, String> params, Map<String, byte[]> files, String base) {
		this.params = params;
		this.files = files;
		this.base = base;
		switch (p("op")) {
		case "Register": return register();
		case "Login": return login();
		case "FbLogin": return fbLogin();
		case "EmailVerification": return emailVerification();
		case "ResendVerification": return resendVerification();
		case "ForgetPassword": return forgetPassword();
		case "ResetPwd": return resetPwd();
		case "Logout": return logout();
		case "Profile": return profile();
		case "CategoryList": return categoryList();
		case "EditProfile": return editProfile();
		case "UploadPhoto": return uploadPhoto();
		case "MakeProfile": return makeProfile();
		case "DeletePhoto": return deletePhoto();
		case "CheckIn": return checkIn();
		case "MyLocation": return myLocation();
		case "DailyPlace": return dailyPlace();
		case "DailyReport": return dailyReport();
		case "SendNudge": return sendNudge();
		case "AcceptNudge": return acceptNudge();
		case "FriendList": return friendList();
		case "Block": return block();
		case "BlockList": return blockList();
		case "Unblock": return unblock();
		case "InboxMsgList": return inbox();
		case "MsgDetail": return msgDetail();
		case "MsgSend": return msgSend();
		case "Notification": return notification();
		case "RedNoti": return redNoti();
		case "RedNotiSingle": return redNotiSingle();
		default: return obj("Status", "0", "Success", "0", "Message", "Unknown op \"" + p("op") + "\".");
		}
	}

	synchronized byte[] photo(String id) {
		Photo photo = photos.get(id);
		return photo == null ? null : photo.data;
	}

	// ---- accounts

	private JsonObject register() {
		String name = p("username"), email = p("email"), fbid = p("fbid");
		if (name.isEmpty() || email.isEmpty() || p("password").isEmpty()) {
			return obj("Success", "0", "Message", "Please enter a username, an e-mail and a password.");
		}
		if (user(u -> u.username.equalsIgnoreCase(name)) != null) {
			return obj("Success", "0", "Message", "The username " + name + " is already taken.");
		}
		if (user(u -> u.email.equalsIgnoreCase(email)) != null) {
			return obj("Success", "0", "Message", "The e-mail " + email + " is already registered.");
		}
		if (!fbid.isEmpty() && user(u -> fbid.equals(u.fbid)) != null) {
			return obj("Success", "0", "Message", "This Facebook account is already registered.");
		}
		User u = new User();
		u.id = newId();
		u.username = name;
		u.email = email;
		u.password = p("password");
		u.fbid = fbid.isEmpty() ? null : fbid;
		u.verified = u.fbid != null;
		users.put(u.id, u);
		if (!u.verified) {
			mailCode(u);
		}
		return obj("Success", "1", "Status", u.verified ? "1" : "0", "User Id", u.id, "User Photo", picUrl(u),
				"Message", u.verified ? "Your account is created." : "A verification code was sent to " + email + ".");
	}

	private JsonObject login() {
		User u = user(x -> x.username.equalsIgnoreCase(p("username")));
		if (u == null || !p("pass").equals(u.password) && !p("pass").equals(u.temp)) {
			return obj("Status", "1", "Success", "0", "Message", "Wrong username or password.");
		}
		return loggedIn(u);
	}

	private JsonObject fbLogin() {
		User u = p("fbid").isEmpty() ? null : user(x -> p("fbid").equals(x.fbid));
		return u == null ? obj("Message", "No account is linked to this Facebook account.") : loggedIn(u);
	}

	private JsonObject loggedIn(User u) {
		if (!u.verified) {
			return obj("Status", "0", "Success", "0", "User Id", u.id, "Message", "Please verify your e-mail first.");
		}
		return obj("Status", "1", "Success", "1", "Message", "Welcome, " + u.username + ".", "User Id", u.id,
				"Username", u.username, "Photo", picUrl(u), "Age", u.age, "Gender", u.gender, "Interest", u.interest,
				"Pwd_stts", u.mustReset ? "1" : "0", "Eprofile", u.profileDone ? "1" : "0");
	}

	private JsonObject emailVerification() {
		User u = users.get(p("uid"));
		if (u == null || u.code == null || !u.code.equals(p("vcode"))) {
			return obj("Status", "0", "Success", "0", "Message", "The verification code is wrong.");
		}
		u.verified = true;
		u.code = null;
		return obj("Status", "1", "Success", "1", "Message", "Your e-mail is verified.");
	}

	private JsonObject resendVerification() {
		User u = user(x -> x.email.equalsIgnoreCase(p("email")));
		if (u == null || u.verified) {
			return obj("Status", "0", "Success", "0", "Message",
					u == null ? "No account uses this e-mail." : "This e-mail is already verified.");
		}
		mailCode(u);
		return obj("Status", "1", "Success", "1", "Message", "A new verification code was sent to " + u.email + ".");
	}

	private JsonObject forgetPassword() {
		User u = user(x -> x.email.equalsIgnoreCase(p("email")));
		if (u == null) {
			return obj("Status", "0", "Message", "No account uses this e-mail.");
		}
		if (u.fbid != null) {
			return obj("Status", "2", "Message", "This e-mail belongs to a Facebook account, please log in with Facebook.");
		}
		String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder temp = new StringBuilder();
		while (temp.length() < 8) {
			temp.append(chars.charAt(random.nextInt(chars.length())));
		}
		u.temp = temp.toString();
		u.mustReset = true;
		Mail.send(u.email, "Your temporary password is " + u.temp);
		return obj("Status", "1", "Message", "A temporary password was sent to " + u.email + ".");
	}

	private JsonObject resetPwd() {
		User u = users.get(p("uid"));
		if (u == null || !p("old").equals(u.password) && !p("old").equals(u.temp)) {
			return obj("Status", "0", "Success", "0", "Message", "The old password is wrong.");
		}
		if (p("pass").isEmpty()) {
			return obj("Status", "0", "Success", "0", "Message", "Please enter a new password.");
		}
		u.password = p("pass");
		u.temp = null;
		u.mustReset = false;
		return obj("Status", "1", "Success", "1", "Message", "Your password is changed.");
	}

	private JsonObject logout() {
		User u = users.get(p("uid"));
		if (u == null) {
			return obj("Status", "0", "Success", "0", "Message", "Unknown user.");
		}
		return obj("Status", "1", "Success", "1", "Message", "You are logged out.");
	}

	// ---- profile and photos

	private JsonObject profile() {
		User me = users.get(p("uid")), u = users.get(p("fid").isEmpty() ? p("uid") : p("fid"));
		if (u == null) {
			return obj("Status", "0", "Message", "No data found.");
		}
		JsonObject row = obj("User Id", u.id, "User name", u.username, "User Firstname", u.firstName, "Age", u.age,
				"Gender", u.gender, "Profile picture", picUrl(u), "Description", u.desc, "Interested in", u.interest);
		nudgeState(row, p("uid"), u.id);
		JsonArray arrayFav = new JsonArray();
		for (String cat : u.cats) {
			int likes = 0;
			for (User x : users.values()) {
				likes += x.cats.contains(cat) ? 1 : 0;
			}
			arrayFav.add(obj("Cat Id", cat, "Category", category(cat), "Likes", String.valueOf(likes)));
		}
		row.add("User Favourite", arrayFav);
		JsonArray arrayPhoto = new JsonArray();
		for (Photo photo : photos.values()) {
			if (photo.uid.equals(u.id)) {
				arrayPhoto.add(obj("pic_id", photo.id, "Photo", url(photo)));
			}
		}
		if (arrayPhoto.size() == 0) {
			// the profile screen shows one of these, so the default photo stands in for none
			arrayPhoto.add(obj("pic_id", "0", "Photo", picUrl(u)));
		}
		row.add("User Photo", arrayPhoto);
		JsonObject answer = obj("Status", "1", "FbUser", me != null && me.fbid != null ? "1" : "0");
		answer.add("Result", new JsonArray());
		answer.getAsJsonArray("Result").add(row);
		return answer;
	}

	private JsonObject categoryList() {
		JsonArray arrayCategory = new JsonArray();
		for (int i = 1; i <= CATEGORIES.length; i++) {
			arrayCategory.add(obj("Category Id", String.valueOf(i), "Category Name", category(String.valueOf(i))));
		}
		JsonObject answer = obj("Status", "1");
		answer.add("Result", arrayCategory);
		return answer;
	}

	private JsonObject editProfile() {
		User u = users.get(p("uid"));
		if (u == null) {
			return obj("Status", "0", "Success", "0", "Message", "Unknown user.");
		}
		u.firstName = p("first_name", u.firstName);
		u.age = p("age", u.age);
		u.gender = p("gender", u.gender);
		u.interest = p("interest").matches("[012]") ? p("interest") : u.interest;
		u.desc = p("description", u.desc);
		if (params.containsKey("cat_ids")) {
			u.cats.clear();
			for (String cat : p("cat_ids").split(",")) {
				if (category(cat.trim()) != null && !u.cats.contains(cat.trim())) {
					u.cats.add(cat.trim());
				}
			}
		}
		if (hasPhoto()) {
			u.pic = addPhoto(u).id;
		}
		u.profileDone = true;
		return obj("Status", "1", "Success", "1", "Message", "Your profile is saved.", "Result", picUrl(u));
	}

	private JsonObject uploadPhoto() {
		User u = users.get(p("uid"));
		if (u == null || !hasPhoto()) {
			return obj("Status", "0", "Success", "0", "Message", u == null ? "Unknown user." : "Please choose a photo.");
		}
		return obj("Status", "1", "Success", "1", "Message", "Your photo is uploaded.", "Result", url(addPhoto(u)));
	}

	private JsonObject makeProfile() {
		User u = users.get(p("uid"));
		Photo photo = photos.get(p("photo"));
		if (u == null || photo == null || !photo.uid.equals(u.id)) {
			return obj("Status", "0", "Message", "Photo not found.");
		}
		u.pic = photo.id;
		return obj("Status", "1", "Message", "Your profile picture is changed.");
	}

	private JsonObject deletePhoto() {
		Photo photo = photos.remove(p("id"));
		if (photo == null) {
			return obj("Status", "0", "Message", "Photo not found.");
		}
		User u = users.get(photo.uid);
		if (photo.id.equals(u.pic)) {
			u.pic = null;
		}
		return obj("Status", "1", "Message", "Your photo is deleted.");
	}

	// ---- places and people

	private JsonObject checkIn() {
		User u = users.get(p("uid"));
		if (u == null || p("place_id").isEmpty()) {
			return obj("Status", "0", "Success", "0", "Message", "Unknown user or place.");
		}
		if (today(u.id).size() >= 10) {
			return obj("Status", "0", "Success", "0", "Message", "You have used your 10 check-ins for today.");
		}
		CheckIn c = new CheckIn();
		c.uid = u.id;
		c.placeId = p("place_id");
		c.name = p("name");
		c.address = p("address");
		c.lat = p("lat");
		c.lon = p("lon");
		c.time = p("checkin_time").isEmpty() ? now("hh mm a") : p("checkin_time");
		c.day = LocalDate.now();
		checkIns.add(c);
		return obj("Status", "1", "Success", "1", "Message", "You have checked in at " + c.name + ".");
	}

	private JsonObject myLocation() {
		JsonArray arrayPlace = new JsonArray();
		for (CheckIn c : today(p("uid"))) {
			arrayPlace.add(obj("Place Id", c.placeId, "Place Name", c.name, "Place Address", c.address,
					"Checkin Time", c.time, "Place Lat", c.lat, "Place Long", c.lon, "Date", c.day.toString()));
		}
		JsonObject answer = list(arrayPlace, "You have not checked in anywhere today.");
		answer.addProperty("notification", String.valueOf(unread(p("uid")).size()));
		return answer;
	}

	private JsonObject dailyPlace() {
		JsonArray arrayUser = new JsonArray();
		for (User u : visitors(p("place_id"), p("uid"))) {
			arrayUser.add(userRow(u, p("uid")));
		}
		return list(arrayUser, "Nobody else has checked in here today.");
	}

	private JsonObject dailyReport() {
		String me = p("uid"), filter = p("int");
		Map<String, String> places = new LinkedHashMap<String, String>();
		for (CheckIn c : today(me)) {
			places.put(c.placeId, c.name);
		}
		JsonArray arrayPlace = new JsonArray();
		Map<String, User> crossed = new TreeMap<String, User>(String.CASE_INSENSITIVE_ORDER);
		for (Map.Entry<String, String> place : places.entrySet()) {
			JsonArray arrayUser = new JsonArray();
			for (User u : visitors(place.getKey(), me)) {
				// int: 1 men only, 2 women only, anything else everybody
				if (!filter.equals("1") && !filter.equals("2") || u.gender.equalsIgnoreCase(filter.equals("1") ? "Male" : "Female")) {
					arrayUser.add(userRow(u, me));
					crossed.put(u.username, u);
				}
			}
			if (arrayUser.size() > 0) {
				JsonObject row = obj("Place Id", place.getKey(), "Place Name", place.getValue());
				row.add("Users", arrayUser);
				arrayPlace.add(row);
			}
		}
		if (p("sortby").equals("places")) {
			return list(arrayPlace, "You have not crossed paths with anybody today.");
		}
		JsonArray arrayUser = new JsonArray();
		for (User u : crossed.values()) {
			arrayUser.add(userRow(u, me));
		}
		return list(arrayUser, "You have not crossed paths with anybody today.");
	}

	private JsonObject sendNudge() {
		User from = users.get(p("fuid")), to = users.get(p("tuid"));
		if (from == null || to == null || from == to || blocked(from.id, to.id)) {
			return obj("Status", "0", "Message", "You can not nudge this user.");
		}
		if (nudge(from.id, to.id) != null) {
			return obj("Status", "0", "Message", "Nudge already sent.");
		}
		Nudge n = new Nudge();
		n.from = from.id;
		n.to = to.id;
		nudges.add(n);
		notify(to, from, "1", from.username + " sent you a nudge.");
		return obj("Status", "1", "Message", "Your nudge is sent to " + to.username + ".");
	}

	private JsonObject acceptNudge() {
		// fuid accepts the nudge that tuid sent
		User me = users.get(p("fuid")), sender = users.get(p("tuid"));
		Nudge n = me == null || sender == null ? null : nudge(me.id, sender.id);
		if (n == null || n.accepted || !n.from.equals(sender.id)) {
			return obj("Status", "0", "Message", "There is no nudge to accept.");
		}
		n.accepted = true;
		for (Noti x : notis) {
			x.read |= x.type.equals("1") && x.to.equals(me.id) && x.from.equals(sender.id);
		}
		notify(sender, me, "3", me.username + " accepted your nudge.");
		return obj("Status", "1", "Message", "You accepted the nudge of " + sender.username + ".");
	}

	private JsonObject friendList() {
		String me = p("uid");
		JsonArray arrayUser = new JsonArray();
		for (Nudge n : nudges) {
			String other = n.from.equals(me) ? n.to : n.to.equals(me) ? n.from : null;
			if (n.accepted && other != null && !blocked(me, other)) {
				arrayUser.add(userRow(users.get(other), me));
			}
		}
		return list(arrayUser, "No connections found.");
	}

	private JsonObject block() {
		User from = users.get(p("fuid")), to = users.get(p("tuid"));
		if (from == null || to == null || from == to || !blocks.add(from.id + ">" + to.id)) {
			return obj("Status", "0", "Message", "You can not block this user.");
		}
		return obj("Status", "1", "Message", to.username + " is blocked.");
	}

	private JsonObject blockList() {
		JsonArray arrayUser = new JsonArray();
		for (String block : blocks) {
			if (block.startsWith(p("uid") + ">")) {
				arrayUser.add(userRow(users.get(block.substring(block.indexOf('>') + 1)), p("uid")));
			}
		}
		return list(arrayUser, "No block user found.");
	}

	private JsonObject unblock() {
		if (!blocks.remove(p("fuid") + ">" + p("tuid"))) {
			return obj("Status", "0", "Message", "This user is not blocked.");
		}
		return obj("Status", "1", "Message", users.get(p("tuid")).username + " is unblocked.");
	}

	// ---- messages and notifications

	private JsonObject inbox() {
		String me = p("uid");
		// the last message with each partner, the newest conversation first
		Map<String, Msg> last = new LinkedHashMap<String, Msg>();
		for (Msg m : msgs) {
			String other = m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
			if (other != null && !blocked(me, other)) {
				last.remove(other);
				last.put(other, m);
			}
		}
		List<String> partners = new ArrayList<String>(last.keySet());
		Collections.reverse(partners);
		JsonArray arrayMsg = new JsonArray();
		for (String other : partners) {
			Msg m = last.get(other);
			JsonObject row = userRow(users.get(other), me);
			row.addProperty("Last Message", m.text);
			row.addProperty("my_msg", m.from.equals(me) ? "1" : "0");
			row.addProperty("Read status", m.read ? "1" : "0");
			arrayMsg.add(row);
		}
		return list(arrayMsg, "No messages found.");
	}

	private JsonObject msgDetail() {
		String me = p("fuid"), other = p("tuid");
		JsonArray arrayMsg = new JsonArray();
		for (Msg m : msgs) {
			if (m.from.equals(me) && m.to.equals(other) || m.from.equals(other) && m.to.equals(me)) {
				m.read |= m.to.equals(me);
				arrayMsg.add(obj("Message Id", m.id, "Message Detail", m.text, "Message From", m.from, "Message To", m.to,
						"Message Date", m.day.toString(), "Message Time", m.time));
			}
		}
		for (Noti n : notis) {
			n.read |= n.type.equals("2") && n.to.equals(me) && n.from.equals(other);
		}
		JsonObject answer = obj("Status", "1", "total", String.valueOf(arrayMsg.size()));
		answer.add("Result", arrayMsg);
		return answer;
	}

	private JsonObject msgSend() {
		User from = users.get(p("fuid")), to = users.get(p("tuid"));
		if (from == null || to == null || p("msg").isEmpty() || blocked(from.id, to.id)) {
			return obj("Status", "0", "Message", "The message could not be sent.");
		}
		Msg m = new Msg();
		m.id = newId();
		m.from = from.id;
		m.to = to.id;
		m.text = p("msg");
		m.time = p("msg_time").isEmpty() ? now("dd/MM_hh:mm a") : p("msg_time");
		m.day = LocalDate.now();
		msgs.add(m);
		notify(to, from, "2", from.username + " sent you a message.");
		return obj("Status", "1", "Message", "Your message is sent.");
	}

	private JsonObject notification() {
		List<Noti> list = unread(p("uid"));
		int page = p("page").matches("\\d{1,6}") ? Integer.parseInt(p("page")) : 0;
		JsonArray arrayNoti = new JsonArray();
		for (Noti n : list.subList(Math.min(page * 10, list.size()), Math.min(page * 10 + 10, list.size()))) {
			User u = users.get(n.from);
			arrayNoti.add(obj("User Name", u.username, "gen", u.gender, "age", u.age, "Photo", picUrl(u), "type", n.type,
					"uid", u.id, "nid", n.id, "Message", n.text));
		}
		JsonObject answer = obj("Status", list.isEmpty() ? "0" : "1", "Message", list.isEmpty() ? "No Nudges found." : "",
				"Total Notification", String.valueOf(list.size()));
		answer.add("Output Result", arrayNoti);
		return answer;
	}

	private JsonObject redNoti() {
		for (Noti n : notis) {
			n.read |= n.to.equals(p("uid"));
		}
		return obj("Status", "1", "Message", "All notifications are read.");
	}

	private JsonObject redNotiSingle() {
		for (Noti n : notis) {
			if (n.id.equals(p("nid")) && n.to.equals(p("uid"))) {
				n.read = true;
				return obj("Status", "1", "Message", "The notification is read.");
			}
		}
		return obj("Status", "0", "Message", "Notification not found.");
	}

	// ---- helpers

	/** The request parameter, trimmed, or "" when absent. */
	private String p(String key) {
		String value = params.get(key);
		return value == null ? "" : value.trim();
	}

	/** The request parameter, or old when absent. */
	private String p(String key, String old) {
		return params.containsKey(key) ? p(key) : old;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private User user(Predicate<User> test) {
		for (User u : users.values()) {
			if (test.test(u)) {
				return u;
			}
		}
		return null;
	}

	private void mailCode(User u) {
		u.code = String.format("%06d", random.nextInt(1000000));
		Mail.send(u.email, "Your SytaZa verification code is " + u.code);
	}

	private static String category(String id) {
		try {
			return CATEGORIES[Integer.parseInt(id) - 1];
		} catch (RuntimeException e) {
			return null;
		}
	}

	private boolean hasPhoto() {
		return files.get("photo") != null && files.get("photo").length > 0;
	}

	private Photo addPhoto(User u) {
		Photo photo = new Photo();
		photo.id = newId();
		photo.uid = u.id;
		photo.data = files.get("photo");
		photos.put(photo.id, photo);
		return photo;
	}

	private String url(Photo photo) {
		return base + "/photos/" + photo.id + (StubBackend.isPng(photo.data) ? ".png" : ".jpg");
	}

	/** The user's profile picture, or the default photo every user has. */
	private String picUrl(User u) {
		Photo photo = u.pic == null ? null : photos.get(u.pic);
		return photo != null ? url(photo) : base + "/photos/default.png";
	}

	private static String now(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern, Locale.US)).toLowerCase(Locale.US);
	}

	/** The check-ins of today, the newest first, of uid or (null) of everybody. */
	private List<CheckIn> today(String uid) {
		List<CheckIn> list = new ArrayList<CheckIn>();
		for (CheckIn c : checkIns) {
			if (c.day.equals(LocalDate.now()) && (uid == null || c.uid.equals(uid))) {
				list.add(0, c);
			}
		}
		return list;
	}

	/** The other users, not blocked either way with me, who checked in at the place today, by name. */
	private List<User> visitors(String place, String me) {
		Map<String, User> found = new TreeMap<String, User>(String.CASE_INSENSITIVE_ORDER);
		for (CheckIn c : today(null)) {
			if (c.placeId.equals(place) && !c.uid.equals(me) && !blocked(me, c.uid)) {
				found.put(users.get(c.uid).username, users.get(c.uid));
			}
		}
		return new ArrayList<User>(found.values());
	}

	private boolean blocked(String a, String b) {
		return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
	}

	private Nudge nudge(String a, String b) {
		for (Nudge n : nudges) {
			if (n.from.equals(a) && n.to.equals(b) || n.from.equals(b) && n.to.equals(a)) {
				return n;
			}
		}
		return null;
	}

	/** "Nudges sent" No / Yes (pending) / Accepted between me and other, and "I sent" Yes when I sent it. */
	private void nudgeState(JsonObject row, String me, String other) {
		Nudge n = nudge(me, other);
		row.addProperty("Nudges sent", n == null ? "No" : n.accepted ? "Accepted" : "Yes");
		row.addProperty("I sent", n != null && n.from.equals(me) ? "Yes" : "No");
	}

	private JsonObject userRow(User u, String me) {
		JsonObject row = obj("User Name", u.username, "Gender", u.gender, "User Age", u.age, "User Id", u.id,
				"Photo", picUrl(u));
		nudgeState(row, me, u.id);
		return row;
	}

	private void notify(User to, User from, String type, String text) {
		Noti n = new Noti();
		n.id = newId();
		n.to = to.id;
		n.from = from.id;
		n.type = type;
		n.text = text;
		notis.add(n);
	}

	/** uid's unread notifications, the newest first, leaving out blocked users'. */
	private List<Noti> unread(String uid) {
		List<Noti> list = new ArrayList<Noti>();
		for (Noti n : notis) {
			if (n.to.equals(uid) && !n.read && !blocked(uid, n.from)) {
				list.add(0, n);
			}
		}
		return list;
	}

	private static JsonObject obj(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** Status "1" with the rows as Result, or Status "0" with the message when there are none. */
	private static JsonObject list(JsonArray rows, String none) {
		if (rows.size() == 0) {
			return obj("Status", "0", "Message", none);
		}
		JsonObject answer = obj("Status", "1");
		answer.add("Result", rows);
		return answer;
	}
}
