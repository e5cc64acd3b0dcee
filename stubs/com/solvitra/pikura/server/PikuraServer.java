package com.solvitra.pikura.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.solvitra.pikura.obj.ChallengeFeedResponse;
import com.solvitra.pikura.obj.ChallengeFeedResponseItem;
import com.solvitra.pikura.obj.ChallengePhotoResponse;
import com.solvitra.pikura.obj.ChallengePhotoResponseItem;
import com.solvitra.pikura.obj.CommentResponse;
import com.solvitra.pikura.obj.CommentResponseItem;
import com.solvitra.pikura.obj.ErrorResponse;
import com.solvitra.pikura.obj.GenericResponse;
import com.solvitra.pikura.obj.LikePhotoResponse;
import com.solvitra.pikura.obj.LoginResponse;
import com.solvitra.pikura.obj.NotificationResponse;
import com.solvitra.pikura.obj.NotificationResponseItem;
import com.solvitra.pikura.obj.SearchResponse;
import com.solvitra.pikura.obj.SearchResponseItem;
import com.solvitra.pikura.obj.SimpleChallengeResponse;
import com.solvitra.pikura.obj.SimpleChallengeResponseItem;
import com.solvitra.pikura.obj.SimplePhotoResponse;
import com.solvitra.pikura.obj.SimplePhotoResponseItem;
import com.solvitra.pikura.obj.SimpleUserResponse;
import com.solvitra.pikura.obj.SimpleUserResponseItem;
import com.solvitra.pikura.obj.UserResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * STAND-IN for the app's REST server, which can't be had here: a small working replacement, not the
 * real server. It runs on the JDK's com.sun.net.httpserver on a free port of 127.0.0.1, keeps all
 * data in memory, and computes every reply from what earlier requests stored. No
 * Android classes; replies are Gson JSON of the app's obj classes, dates as epoch milliseconds.
 *
 * Running it: PikuraServer.start() starts one server per class loader, sets the system property
 * "pikura.server" (read once by WebServiceTask.BASE_URL) to its base URL and returns it. Call it
 * before WebServiceTask is first used (e.g. in @Before), then drive the app as usual. call(...)
 * sends a request as WebServiceTask would (same name/value pairs, "token" included, a non-blank
 * "photo" a file path) without HTTP, to set up data; reset() empties all data; setClockOffset(ms)
 * moves the server's clock (a challenge created with the clock set 8 days back is closed).
 *
 * Requests as WebServiceTask sends them: GET with a query string, POST form-urlencoded or multipart
 * (httpmime BROWSER_COMPATIBLE), always with "token" (the session a log-in returned; blank when
 * logged out). Base URL http://127.0.0.1:PORT/pikura/rest. Pages: "pag" counts from 1, 20 a page.
 * Errors: 400 + ErrorResponse (code 5 missing parameter, 6 wrong credentials, 7 already registered,
 * 2 another bad field); 401 + ErrorResponse (code 3) for a blank or unknown token where a user is
 * needed (U below); 403 + ErrorResponse (8 not the user's own, 9 challenge past its limit date);
 * 404 + ErrorResponse for an unknown id or path. A challenge is open for 7 days after its creation;
 * once closed, its most liked photo (the earliest on a tie) has won. A user's shutterPoints are the
 * likes their photos got.
 *
 * Endpoints (# = a numeric id):
 *   POST /user                  email, password, name -> LoginResponse (registered and logged in)
 *   POST /user/login            email, password -> LoginResponse (a new session token)
 *   POST /user/logout         U -> GenericResponse (the token is forgotten)
 *   POST /user/password_recovery  email -> GenericResponse (400 for an unknown email)
 *   POST /user/invite_friends U friends (JSON array of strings) -> GenericResponse (message: count)
 *   POST /user/vinculate_glass U -> LoginResponse (a second session of the same user)
 *   GET  /user/#                -> UserResponse (alreadyFollowed for the token's user)
 *   POST /user/#              U multipart name, password (blank = unchanged), photo (file, blank =
 *                               unchanged) -> UserResponse; own profile only
 *   POST /user/#/follow       U -> UserResponse of # (follows, or unfollows if already following)
 *   GET  /user/#/followers, /user/#/following -> SimpleUserResponse
 *   GET  /user/#/photos         pag -> SimplePhotoResponse (newest first)
 *   GET  /user/#/challenges     -> SimpleChallengeResponse (the challenges # created, newest first)
 *   GET  /user/#/won            pag -> ChallengeFeedResponse (closed challenges # won)
 *   GET  /user/notifications  U pag -> NotificationResponse (newest first). The server records one
 *                               when someone else likes (type 6) or comments (3) a user's photo,
 *                               posts a photo (1) to a challenge the user created or has a photo in,
 *                               or follows the user (7; the follower's id is in idChallenge and idUser)
 *   POST /user/notifications/seen U -> GenericResponse (UNSEEN ones become SEEN_UNREAD)
 *   POST /user/notifications/#/read U date -> GenericResponse (becomes READ)
 *   GET  /challenge             filter popular|time|following (U), category (<=0 all), pag
 *                               -> ChallengeFeedResponse (popular: most photos first; else newest)
 *   POST /challenge           U description, category -> ChallengeFeedResponseItem
 *   GET  /challenge/#           -> ChallengeFeedResponseItem
 *   POST /challenge/#         U -> GenericResponse {1, "#"} (deletes one's own, with its photos)
 *   GET  /challenge/#/photos    pag -> ChallengePhotoResponse (the winner first, then newest)
 *   POST /challenge/#/report  U -> GenericResponse
 *   POST /photo               U multipart photo (file), challenge_id -> ChallengePhotoResponseItem;
 *                               the file is served at its srcPhoto, BASE/files/photoN.jpg
 *   GET  /photo/#               -> ChallengePhotoResponseItem (alreadyLiked for the token's user)
 *   POST /photo/#             U -> GenericResponse {1, "#"} (deletes one's own)
 *   POST /photo/#/like        U -> LikePhotoResponse (likes, or unlikes if already liked;
 *                               idWinningPhoto: the challenge's most liked photo now)
 *   GET  /photo/#/likes         -> SimpleUserResponse
 *   GET  /photo/#/comments      pag -> CommentResponse (oldest first)
 *   POST /photo/#/comments    U comment -> CommentResponseItem
 *   POST /photo/#/report      U -> GenericResponse
 *   POST /comment/#           U -> GenericResponse {1, "#"} (deletes one's own)
 *   GET  /search                q, type=challenges (only challenges) -> SearchResponse (users as
 *                               resultType 1, challenges as 2; names/descriptions containing q)
 *   POST /gcm, /nokia_push    U regId -> GenericResponse; POST /gcm/unregister,
 *                               /nokia_push/unregister regId -> GenericResponse
 *   GET  /files/NAME            the uploaded picture's bytes
 */
public class PikuraServer {
	public static final String PROPERTY = "pikura.server";
	private static final String PATH = "/pikura/rest";
	private static final int PAGE_SIZE = 20;
	private static final long CHALLENGE_LENGTH = 7L * 24 * 60 * 60 * 1000;
	private static PikuraServer instance;

	private final HttpServer http;
	private final String baseUrl;
	private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
			(JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime())).create();
	private long clockOffset;
	private long lastUser, lastChallenge, lastPhoto, lastComment, lastNote, lastFile;
	private final Map<Long, User> users = new TreeMap<Long, User>();
	private final Map<Long, Challenge> challenges = new TreeMap<Long, Challenge>();
	private final Map<Long, Photo> photos = new TreeMap<Long, Photo>();
	private final Map<Long, Comment> comments = new TreeMap<Long, Comment>();
	private final Map<Long, Note> notes = new TreeMap<Long, Note>();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final Map<String, Long> pushIds = new HashMap<String, Long>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private static class User {
		long id;
		String email, password, name, photo = "";
		final Set<Long> following = new LinkedHashSet<Long>();
		final List<String> invited = new ArrayList<String>();
	}

	private static class Challenge {
		long id, creator, created, limit;
		String description;
		int category;
		final Set<Long> reports = new HashSet<Long>();
	}

	private static class Photo {
		long id, challenge, user;
		String src;
		final Set<Long> likers = new LinkedHashSet<Long>();
		final Set<Long> reports = new HashSet<Long>();
	}

	private static class Comment {
		long id, photo, user;
		String text;
	}

	private static class Note {
		long id, user, actor, challenge, photo, date;
		int type;
		String src, description, status = NotificationResponseItem.STATUS_UNSEEN;
	}

	/** A reply other than 200: its status and ErrorResponse body. */
	private static class Failure extends RuntimeException {
		final int status;
		final ErrorResponse error;

		Failure(int status, int code, String message) {
			super(message);
			this.status = status;
			this.error = new ErrorResponse(code, message);
		}
	}

	/** Starts a server on a free port of 127.0.0.1. */
	private PikuraServer() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
		http.createContext(PATH, this::handle);
		http.start();
	}

	/** The server of this class loader, started on first use; points "pikura.server" at it. */
	public static synchronized PikuraServer start() {
		if (instance == null) {
			instance = new PikuraServer();
		}
		System.setProperty(PROPERTY, instance.baseUrl);
		return instance;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public synchronized void reset() {
		for (Map<?, ?> map : Arrays.asList(users, challenges, photos, comments, notes, sessions, pushIds, files)) {
			map.clear();
		}
		clockOffset = 0;
	}

	public synchronized void setClockOffset(long milliseconds) {
		clockOffset = milliseconds;
	}

	/**
	 * Sends a request as WebServiceTask would, without HTTP: the name/value pairs (with "token"), a
	 * non-blank "photo" read as a file path. Returns the JSON of a 200 reply, else throws
	 * IllegalStateException with the status and the ErrorResponse JSON.
	 */
	public String call(String method, String path, String... namesAndValues) {
		Map<String, String> params = new HashMap<String, String>();
		Map<String, byte[]> uploads = new HashMap<String, byte[]>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
			if (namesAndValues[i].equals("photo") && !namesAndValues[i + 1].trim().isEmpty()) {
				try {
					uploads.put("photo", Files.readAllBytes(Paths.get(namesAndValues[i + 1])));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		try {
			return gson.toJson(dispatch(method, path, params, uploads));
		} catch (Failure f) {
			throw new IllegalStateException(f.status + " " + gson.toJson(f.error));
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			String path = exchange.getRequestURI().getRawPath().substring(PATH.length());
			if (path.startsWith("/files/") && exchange.getRequestMethod().equals("GET")) {
				synchronized (this) {
					body = files.get(path.substring("/files/".length()));
				}
				if (body == null) {
					throw new Failure(404, ErrorResponse.CODE_ERROR, "No such file: " + path);
				}
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				Map<String, String> params = new HashMap<String, String>();
				Map<String, byte[]> uploads = new HashMap<String, byte[]>();
				parseForm(exchange.getRequestURI().getRawQuery(), params);
				byte[] in = exchange.getRequestBody().readAllBytes();
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				if (contentType != null && contentType.startsWith("multipart/form-data")) {
					parseMultipart(in, contentType, params, uploads);
				} else {
					parseForm(new String(in, ISO_8859_1), params);
				}
				body = gson.toJson(dispatch(exchange.getRequestMethod(), path, params, uploads)).getBytes(UTF_8);
			}
		} catch (Failure f) {
			status = f.status;
			body = gson.toJson(f.error).getBytes(UTF_8);
		} catch (RuntimeException e) {
			status = 500;
			body = gson.toJson(new ErrorResponse(ErrorResponse.CODE_UNKNWON_ERROR, String.valueOf(e))).getBytes(UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** name=value pairs joined by '&', URL-encoded in UTF-8 (a name without '=' has a blank value). */
	private static void parseForm(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			params.put(URLDecoder.decode(name, UTF_8), equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), UTF_8));
		}
	}

	/** multipart/form-data: a part with a filename goes to uploads (its filename to params), others to params. */
	private static void parseMultipart(byte[] in, String contentType, Map<String, String> params, Map<String, byte[]> uploads) {
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!boundary.find()) {
			throw new Failure(400, ErrorResponse.CODE_ERROR, "No multipart boundary");
		}
		byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(ISO_8859_1);
		byte[] data = new byte[in.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(in, 0, data, 2, in.length);
		int at = indexOf(data, delimiter, 0);
		while (at >= 0) {
			int headersStart = at + delimiter.length + 2;
			int headersEnd = indexOf(data, "\r\n\r\n".getBytes(ISO_8859_1), headersStart);
			int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(data, headersStart, headersEnd - headersStart, ISO_8859_1);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
			Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
			if (name.find()) {
				if (filename.find()) {
					uploads.put(name.group(1), content);
					params.put(name.group(1), filename.group(1));
				} else {
					params.put(name.group(1), new String(content, UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	private synchronized Object dispatch(String method, String path, Map<String, String> p, Map<String, byte[]> uploads) {
		String route = method + " " + path.replaceAll("/\\d+(?=/|$)", "/#").replaceAll("/$", "");
		Matcher number = Pattern.compile("/(\\d+)(?=/|$)").matcher(path);
		long id = number.find() ? Long.parseLong(number.group(1)) : 0;
		switch (route) {
			case "POST /user":
				return register(p);
			case "POST /user/login": {
				User user = byEmail(required(p, "email"));
				if (user == null || !user.password.equals(required(p, "password"))) {
					throw new Failure(400, ErrorResponse.CODE_WRONG_CREDENTIALS, ErrorResponse.MESSAGE_WRONG_CREDENTIALS);
				}
				return session(user);
			}
			case "POST /user/logout":
				me(p);
				sessions.remove(p.get("token"));
				return new GenericResponse(GenericResponse.CODE_OK, "Logged out");
			case "POST /user/password_recovery": {
				User user = byEmail(required(p, "email"));
				if (user == null) {
					throw bad("Email not registered");
				}
				return new GenericResponse(GenericResponse.CODE_OK, user.email);
			}
			case "POST /user/invite_friends": {
				User me = me(p);
				String[] friends;
				try {
					friends = gson.fromJson(required(p, "friends"), String[].class);
				} catch (JsonParseException e) {
					throw bad("friends is not a JSON array of strings");
				}
				Collections.addAll(me.invited, friends);
				return new GenericResponse(GenericResponse.CODE_OK, "" + friends.length);
			}
			case "POST /user/vinculate_glass":
				return session(me(p));
			case "GET /user/#":
				return userResponse(found(users, id), viewer(p));
			case "POST /user/#":
				return editProfile(me(p), found(users, id), p, uploads);
			case "POST /user/#/follow": {
				User me = me(p);
				User user = found(users, id);
				if (user == me) {
					throw bad("You can not follow yourself");
				}
				if (!me.following.remove(user.id)) {
					me.following.add(user.id);
					note(user.id, 7, me, me.id, 0, me.photo);
				}
				return userResponse(user, me);
			}
			case "GET /user/#/followers":
				found(users, id);
				return simpleUsers(followers(id));
			case "GET /user/#/following":
				return simpleUsers(found(users, id).following);
			case "GET /user/#/photos": {
				found(users, id);
				ArrayList<SimplePhotoResponseItem> items = new ArrayList<SimplePhotoResponseItem>();
				for (Photo photo : newestFirst(photos, ph -> ph.user == id)) {
					items.add(new SimplePhotoResponseItem(photo.id, photo.src, photo.challenge));
				}
				return new SimplePhotoResponse(page(items, p));
			}
			case "GET /user/#/challenges": {
				found(users, id);
				ArrayList<SimpleChallengeResponseItem> items = new ArrayList<SimpleChallengeResponseItem>();
				for (Challenge c : newestFirst(challenges, c -> c.creator == id)) {
					items.add(new SimpleChallengeResponseItem(c.id, c.description, photosOf(c.id).size()));
				}
				return new SimpleChallengeResponse(items);
			}
			case "GET /user/#/won":
				found(users, id);
				return feedResponse(page(won(id), p));
			case "GET /user/notifications": {
				ArrayList<NotificationResponseItem> items = new ArrayList<NotificationResponseItem>();
				long user = me(p).id;
				for (Note n : newestFirst(notes, n -> n.user == user)) {
					items.add(new NotificationResponseItem(n.id, n.type, n.actor, n.challenge, n.photo, n.src, n.description,
							null, n.status, new Date(n.date)));
				}
				return new NotificationResponse(page(items, p));
			}
			case "POST /user/notifications/seen": {
				int seen = 0;
				long user = me(p).id;
				for (Note n : notes.values()) {
					if (n.user == user && n.status.equals(NotificationResponseItem.STATUS_UNSEEN)) {
						n.status = NotificationResponseItem.STATUS_SEEN_UNREAD;
						seen++;
					}
				}
				return new GenericResponse(GenericResponse.CODE_OK, "" + seen);
			}
			case "POST /user/notifications/#/read": {
				User me = me(p);
				Note n = found(notes, id);
				if (n.user != me.id) {
					throw new Failure(404, ErrorResponse.CODE_ERROR, "No such notification: " + id);
				}
				n.status = NotificationResponseItem.STATUS_READ;
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			}
			case "GET /challenge":
				return feed(p);
			case "POST /challenge": {
				User me = me(p);
				Challenge c = new Challenge();
				c.description = required(p, "description").trim();
				c.category = number(p, "category", 0);
				c.id = ++lastChallenge;
				c.creator = me.id;
				c.created = now();
				c.limit = c.created + CHALLENGE_LENGTH;
				challenges.put(c.id, c);
				return feedItem(c);
			}
			case "GET /challenge/#":
				return feedItem(found(challenges, id));
			case "POST /challenge/#": {
				User me = me(p);
				Challenge c = found(challenges, id);
				own(c.creator, me);
				for (Photo photo : photosOf(c.id)) {
					deletePhoto(photo);
				}
				challenges.remove(c.id);
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			}
			case "GET /challenge/#/photos": {
				Challenge c = found(challenges, id);
				List<Photo> list = photosOf(c.id);
				Photo winner = winner(c);
				if (winner != null) {
					list.remove(winner);
					list.add(0, winner);
				}
				ArrayList<ChallengePhotoResponseItem> items = new ArrayList<ChallengePhotoResponseItem>();
				for (Photo photo : page(list, p)) {
					items.add(photoItem(photo, viewer(p)));
				}
				return new ChallengePhotoResponse(items);
			}
			case "POST /challenge/#/report":
				found(challenges, id).reports.add(me(p).id);
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			case "POST /photo":
				return upload(me(p), p, uploads);
			case "GET /photo/#":
				return photoItem(found(photos, id), viewer(p));
			case "POST /photo/#": {
				User me = me(p);
				Photo photo = found(photos, id);
				own(photo.user, me);
				deletePhoto(photo);
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			}
			case "POST /photo/#/like": {
				User me = me(p);
				Photo photo = found(photos, id);
				Challenge c = found(challenges, photo.challenge);
				open(c);
				if (!photo.likers.remove(me.id)) {
					photo.likers.add(me.id);
					note(photo.user, 6, me, c.id, photo.id, photo.src);
				}
				return new LikePhotoResponse(photo.id, leader(c).id);
			}
			case "GET /photo/#/likes":
				return simpleUsers(found(photos, id).likers);
			case "GET /photo/#/comments": {
				found(photos, id);
				ArrayList<CommentResponseItem> items = new ArrayList<CommentResponseItem>();
				for (Comment comment : comments.values()) {
					if (comment.photo == id) {
						items.add(commentItem(comment));
					}
				}
				return new CommentResponse(page(items, p));
			}
			case "POST /photo/#/comments": {
				User me = me(p);
				Photo photo = found(photos, id);
				Comment comment = new Comment();
				comment.text = required(p, "comment");
				comment.id = ++lastComment;
				comment.photo = photo.id;
				comment.user = me.id;
				comments.put(comment.id, comment);
				note(photo.user, 3, me, photo.challenge, photo.id, photo.src);
				return commentItem(comment);
			}
			case "POST /photo/#/report":
				found(photos, id).reports.add(me(p).id);
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			case "POST /comment/#": {
				User me = me(p);
				own(found(comments, id).user, me);
				comments.remove(id);
				return new GenericResponse(GenericResponse.CODE_OK, "" + id);
			}
			case "GET /search":
				return search(p);
			case "POST /gcm":
			case "POST /nokia_push":
				pushIds.put(required(p, "regId"), me(p).id);
				return new GenericResponse(GenericResponse.CODE_OK, p.get("regId"));
			case "POST /gcm/unregister":
			case "POST /nokia_push/unregister":
				pushIds.remove(required(p, "regId"));
				return new GenericResponse(GenericResponse.CODE_OK, p.get("regId"));
			default:
				throw new Failure(404, ErrorResponse.CODE_ERROR, "No such resource: " + method + " " + path);
		}
	}

	private LoginResponse register(Map<String, String> p) {
		String email = required(p, "email").trim().toLowerCase(Locale.ROOT);
		String password = required(p, "password");
		String name = required(p, "name").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw bad("Invalid email");
		}
		if (byEmail(email) != null) {
			throw new Failure(400, ErrorResponse.CODE_ALREADY_REGISTERED, ErrorResponse.MESSAGE_ALREADY_REGISTERED);
		}
		User user = new User();
		user.id = ++lastUser;
		user.email = email;
		user.password = password;
		user.name = name;
		users.put(user.id, user);
		return session(user);
	}

	private UserResponse editProfile(User me, User user, Map<String, String> p, Map<String, byte[]> uploads) {
		own(user.id, me);
		user.name = required(p, "name").trim();
		String password = p.get("password");
		if (password != null && !password.trim().isEmpty()) {
			user.password = password;
		}
		byte[] picture = uploads.get("photo");
		if (picture != null && picture.length > 0) {
			user.photo = store("user" + user.id + "_" + (++lastFile) + extension(p.get("photo")), picture);
		}
		return userResponse(user, me);
	}

	private ChallengePhotoResponseItem upload(User me, Map<String, String> p, Map<String, byte[]> uploads) {
		required(p, "challenge_id");
		Challenge c = found(challenges, (long) number(p, "challenge_id", 0));
		byte[] picture = uploads.get("photo");
		if (picture == null || picture.length == 0) {
			throw new Failure(400, ErrorResponse.CODE_MISSING_PARAMETER, ErrorResponse.MESSAGE_MISSING_PARAMETER);
		}
		open(c);
		Photo photo = new Photo();
		photo.id = ++lastPhoto;
		photo.challenge = c.id;
		photo.user = me.id;
		photo.src = store("photo" + photo.id + extension(p.get("photo")), picture);
		Set<Long> told = new LinkedHashSet<Long>();
		told.add(c.creator);
		for (Photo other : photosOf(c.id)) {
			told.add(other.user);
		}
		photos.put(photo.id, photo);
		for (long user : told) {
			note(user, 1, me, c.id, photo.id, photo.src);
		}
		return photoItem(photo, me);
	}

	private ChallengeFeedResponse feed(Map<String, String> p) {
		String filter = p.containsKey("filter") ? p.get("filter") : "time";
		boolean following = filter.equals("following");
		if (!following && !filter.equals("popular") && !filter.equals("time")) {
			throw bad("Unknown filter: " + filter);
		}
		User viewer = following ? me(p) : null;
		int category = number(p, "category", 0);
		List<Challenge> list = newestFirst(challenges, c -> (category <= 0 || c.category == category)
				&& (viewer == null || viewer.following.contains(c.creator)));
		if (filter.equals("popular")) {
			// a stable sort: the same number of photos keeps newest first
			list.sort(Comparator.comparingInt((Challenge c) -> -photosOf(c.id).size()));
		}
		return feedResponse(page(list, p));
	}

	private SearchResponse search(Map<String, String> p) {
		String q = p.containsKey("q") ? p.get("q").trim().toLowerCase(Locale.ROOT) : "";
		ArrayList<SearchResponseItem> results = new ArrayList<SearchResponseItem>();
		if (q.isEmpty()) {
			return new SearchResponse(results);
		}
		if (!"challenges".equals(p.get("type"))) {
			for (User user : users.values()) {
				if (user.name.toLowerCase(Locale.ROOT).contains(q)) {
					int count = newestFirst(photos, ph -> ph.user == user.id).size();
					results.add(new SearchResponseItem((short) 1, user.id, user.name, user.photo, count));
				}
			}
		}
		for (Challenge c : newestFirst(challenges, c -> c.description.toLowerCase(Locale.ROOT).contains(q))) {
			results.add(new SearchResponseItem((short) 2, c.id, c.description, null, photosOf(c.id).size()));
		}
		return new SearchResponse(results);
	}

	private UserResponse userResponse(User user, User viewer) {
		int likes = 0;
		for (Photo photo : photos.values()) {
			if (photo.user == user.id) {
				likes += photo.likers.size();
			}
		}
		return new UserResponse(user.name, user.photo, won(user.id).size(), followers(user.id).size(), user.following.size(),
				likes, viewer != null && viewer.following.contains(user.id));
	}

	private ChallengeFeedResponse feedResponse(List<Challenge> list) {
		ArrayList<ChallengeFeedResponseItem> items = new ArrayList<ChallengeFeedResponseItem>();
		for (Challenge c : list) {
			items.add(feedItem(c));
		}
		return new ChallengeFeedResponse(items);
	}

	private ChallengeFeedResponseItem feedItem(Challenge c) {
		User creator = users.get(c.creator);
		List<Photo> list = photosOf(c.id);
		List<SimplePhotoResponseItem> lastFive = new ArrayList<SimplePhotoResponseItem>();
		for (Photo photo : list.subList(0, Math.min(5, list.size()))) {
			lastFive.add(new SimplePhotoResponseItem(photo.id, photo.src, c.id));
		}
		return new ChallengeFeedResponseItem(c.id, c.creator, c.description, new Date(c.created), new Date(c.limit),
				creator.name, creator.photo, false, list.size(), lastFive, 0, c.category);
	}

	private ChallengePhotoResponseItem photoItem(Photo photo, User viewer) {
		User owner = users.get(photo.user);
		int numComments = 0;
		for (Comment comment : comments.values()) {
			if (comment.photo == photo.id) {
				numComments++;
			}
		}
		return new ChallengePhotoResponseItem(photo.challenge, photo.id, photo.user, owner.name, owner.photo, photo.src,
				photo.likers.size(), numComments, photo == winner(challenges.get(photo.challenge)),
				viewer != null && photo.likers.contains(viewer.id));
	}

	private CommentResponseItem commentItem(Comment comment) {
		User user = users.get(comment.user);
		return new CommentResponseItem(comment.id, comment.text, user.id, user.name, user.photo);
	}

	private SimpleUserResponse simpleUsers(Iterable<Long> ids) {
		ArrayList<SimpleUserResponseItem> items = new ArrayList<SimpleUserResponseItem>();
		for (long userId : ids) {
			User user = users.get(userId);
			items.add(new SimpleUserResponseItem(user.id, user.name, user.photo));
		}
		return new SimpleUserResponse(items);
	}

	private List<Long> followers(long userId) {
		List<Long> ids = new ArrayList<Long>();
		for (User user : users.values()) {
			if (user.following.contains(userId)) {
				ids.add(user.id);
			}
		}
		return ids;
	}

	/** The challenge's most liked photo, the earliest on a tie; null without photos. */
	private Photo leader(Challenge c) {
		Photo best = null;
		for (Photo photo : photos.values()) {
			if (photo.challenge == c.id && (best == null || photo.likers.size() > best.likers.size())) {
				best = photo;
			}
		}
		return best;
	}

	/** The leader of a closed challenge, else null. */
	private Photo winner(Challenge c) {
		return c != null && now() > c.limit ? leader(c) : null;
	}

	private List<Challenge> won(long userId) {
		List<Challenge> list = newestFirst(challenges, c -> winner(c) != null && winner(c).user == userId);
		list.sort(Comparator.comparingLong((Challenge c) -> -c.limit));
		return list;
	}

	private List<Photo> photosOf(long challengeId) {
		return newestFirst(photos, photo -> photo.challenge == challengeId);
	}

	private void deletePhoto(Photo photo) {
		photos.remove(photo.id);
		comments.values().removeIf(comment -> comment.photo == photo.id);
		files.remove(photo.src.substring(photo.src.lastIndexOf('/') + 1));
	}

	/** Records a notification for the user, unless the user did it. */
	private void note(long user, int type, User actor, long challenge, long photo, String src) {
		if (user == actor.id) {
			return;
		}
		Note n = new Note();
		n.id = ++lastNote;
		n.user = user;
		n.type = type;
		n.actor = actor.id;
		n.challenge = challenge;
		n.photo = photo;
		n.src = src;
		n.description = actor.name;
		n.date = now();
		notes.put(n.id, n);
	}

	private String store(String name, byte[] content) {
		files.put(name, content);
		return baseUrl + "/files/" + name;
	}

	private static String extension(String filename) {
		return filename != null && filename.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
	}

	private LoginResponse session(User user) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.id);
		return new LoginResponse(user.id, token);
	}

	private User byEmail(String email) {
		for (User user : users.values()) {
			if (user.email.equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	/** The token's user, or null. */
	private User viewer(Map<String, String> p) {
		Long id = sessions.get(p.get("token"));
		return id == null ? null : users.get(id);
	}

	/** The token's user, or 401. */
	private User me(Map<String, String> p) {
		User user = viewer(p);
		if (user == null) {
			String token = p.get("token");
			boolean blank = token == null || token.trim().isEmpty();
			throw new Failure(401, ErrorResponse.CODE_INVALID_TOKEN,
					blank ? ErrorResponse.MESSAGE_EMPTY_TOKEN : ErrorResponse.MESSAGE_INVALID_TOKEN);
		}
		return user;
	}

	/** 403 unless the user is the owner. */
	private static void own(long owner, User me) {
		if (owner != me.id) {
			throw new Failure(403, ErrorResponse.CODE_FORBIDDEN, ErrorResponse.MESSAGE_FORBIDDEN);
		}
	}

	private void open(Challenge c) {
		if (now() > c.limit) {
			throw new Failure(403, ErrorResponse.CODE_CHALLENGE_CLOSED, ErrorResponse.MESSAGE_CHALLENGE_CLOSED);
		}
	}

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	private static <T> T found(Map<Long, T> map, long id) {
		T item = map.get(id);
		if (item == null) {
			throw new Failure(404, ErrorResponse.CODE_ERROR, "Not found: " + id);
		}
		return item;
	}

	/** The values passing the test, highest id (newest) first. */
	private static <T> List<T> newestFirst(Map<Long, T> map, java.util.function.Predicate<T> test) {
		List<T> list = new ArrayList<T>();
		for (T item : map.values()) {
			if (test.test(item)) {
				list.add(0, item);
			}
		}
		return list;
	}

	private static <T> ArrayList<T> page(List<T> all, Map<String, String> p) {
		int from = Math.min(Math.max(0, (number(p, "pag", 1) - 1) * PAGE_SIZE), all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
	}

	private static String required(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Failure(400, ErrorResponse.CODE_MISSING_PARAMETER, ErrorResponse.MESSAGE_MISSING_PARAMETER);
		}
		return value;
	}

	private static int number(Map<String, String> p, String name, int fallback) {
		String value = p.get(name);
		try {
			return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw bad(name + " is not a number");
		}
	}

	private static Failure bad(String message) {
		return new Failure(400, ErrorResponse.CODE_ERROR, message);
	}
}
