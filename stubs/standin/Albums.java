package standin;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.ChatServer.Element;
import standin.ChatServer.Session;

/**
 * The blog and photo services of the chat stand-in (tykom:iq:blog and tykom:iq:photo; the protocol is in
 * StandInServer's header): each user's blog entries with their comments, and photos with their titles,
 * descriptions and ratings, in memory. ChatServer calls it under its lock.
 */
final class Albums {
	static final int ENTRIES_PER_PAGE = 10;
	static final int COMMENTS_PER_PAGE = 10;
	static final int PHOTOS_PER_PAGE = 5;
	/** The longer side of a stored picture: the size the app's crop screen shows the cropped picture at. */
	static final int PICTURE_SIZE = 120;
	/** The longer side of a photo in the photo list. */
	static final int THUMBNAIL_SIZE = 40;

	/** A request that is refused: its message goes back as the error text. */
	static final class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	static final class Entry {
		final int id;
		final String owner;
		final String title;
		final long date;
		final String text;
		byte[] picture;
		/** from, date, text; the newest first. */
		final List<String[]> comments = new ArrayList<String[]>();

		Entry(int id, String owner, String title, long date, String text) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.date = date;
			this.text = text;
		}
	}

	static final class Photo {
		final int id;
		final String owner;
		String title;
		String description;
		final byte[] picture;
		final byte[] thumbnail;
		/** rater -> rating 0..5 */
		final Map<String, Integer> ratings = new HashMap<String, Integer>();

		Photo(int id, String owner, String title, String description, BufferedImage picture) {
			this.id = id;
			this.owner = owner;
			this.title = title;
			this.description = description;
			this.picture = png(picture, PICTURE_SIZE);
			this.thumbnail = png(picture, THUMBNAIL_SIZE);
		}

		/** The average rating, rounded. */
		int rating() {
			int sum = 0;
			for (int rating : ratings.values()) {
				sum += rating;
			}
			return ratings.isEmpty() ? 0 : Math.round((float) sum / ratings.size());
		}
	}

	private final Map<String, StandInServer.Account> accounts;
	/** Every blog entry, the newest first. */
	private final List<Entry> entries = new ArrayList<Entry>();
	/** Every photo, the newest first. */
	private final List<Photo> photos = new ArrayList<Photo>();
	private int lastId;

	Albums(Map<String, StandInServer.Account> accounts) {
		this.accounts = accounts;
	}

	void blog(Session session, Element iq) {
		Element query = iq.child("query");
		try {
			String answer;
			if ("get".equals(iq.attribute("type")) && !query.attribute("user").isEmpty()) {
				answer = blogPage(query.attribute("user").toLowerCase(), number(query.attribute("page")));
			} else if ("get".equals(iq.attribute("type"))) {
				String page = query.attribute("page");
				answer = comments(entry(query.attribute("entry")), page.isEmpty() ? 1 : number(page), page.isEmpty());
			} else if (query.child("entry") != null) {
				Element posted = query.child("entry");
				Entry entry = new Entry(++lastId, session.nick, posted.attribute("title"),
						Long.parseLong(posted.attribute("date")), posted.text.toString());
				entry.picture = posted.child("picture") == null ? null : png(crop(posted.child("picture")), PICTURE_SIZE);
				entries.add(0, entry);
				answer = blogPage(session.nick, 1);
			} else if (query.child("comment") != null) {
				Entry entry = entry(query.child("comment").attribute("entry"));
				entry.comments.add(0, new String[] {session.nick, format("dd-MM-yyyy HH:mm", System.currentTimeMillis()),
						query.child("comment").text.toString()});
				answer = comments(entry, 1, false);
			} else if (query.child("delete") != null) {
				Element delete = query.child("delete");
				Entry entry = entry(delete.attribute(delete.attribute("entry").isEmpty() ? "picture" : "entry"));
				if (!entry.owner.equals(session.nick)) {
					throw new Refused("Ini bukan blog kamu");
				}
				if (delete.attribute("entry").isEmpty()) {
					entry.picture = null;
					answer = comments(entry, 1, true);
				} else {
					entries.remove(entry);
					answer = blogPage(session.nick, number(delete.attribute("page")));
				}
			} else {
				throw new Refused("Permintaan tidak dikenal");
			}
			session.send(ChatServer.result(iq, answer));
		} catch (Refused | NumberFormatException e) {
			session.send(ChatServer.error(iq, e instanceof Refused ? e.getMessage() : "Permintaan tidak dikenal"));
		}
	}

	void photo(Session session, Element iq) {
		Element query = iq.child("query");
		try {
			String answer;
			Element photo = query.child("photo");
			if ("get".equals(iq.attribute("type")) && !query.attribute("user").isEmpty()) {
				answer = photoPage(query.attribute("user").toLowerCase(), number(query.attribute("page")));
			} else if ("get".equals(iq.attribute("type"))) {
				answer = detail(photo(query.attribute("photo")));
			} else if (photo != null && photo.attribute("id").isEmpty()) {
				photos.add(0, new Photo(++lastId, session.nick, photo.attribute("title"), photo.text.toString(),
						crop(photo.child("picture"))));
				answer = photoPage(session.nick, 1);
			} else if (photo != null) {
				Photo edited = own(photo(photo.attribute("id")), session.nick);
				edited.title = photo.attribute("title");
				edited.description = photo.text.toString();
				answer = detail(edited);
			} else if (query.child("delete") != null) {
				Photo deleted = own(photo(query.child("delete").attribute("photo")), session.nick);
				photos.remove(deleted);
				accounts.get(session.nick).profile.remove("photo", Integer.toString(deleted.id));
				answer = photoPage(session.nick, number(query.child("delete").attribute("page")));
			} else if (query.child("rate") != null) {
				Photo rated = photo(query.child("rate").attribute("photo"));
				int rating = Integer.parseInt(query.child("rate").attribute("rating"));
				if (rated.owner.equals(session.nick) || rating < 0 || rating > 5) {
					throw new Refused(rating < 0 || rating > 5 ? "Nilai 0 sampai 5" : "Foto sendiri tidak bisa dinilai");
				}
				rated.ratings.put(session.nick, rating);
				answer = detail(rated);
			} else if (query.child("profile") != null) {
				Photo chosen = own(photo(query.child("profile").attribute("photo")), session.nick);
				accounts.get(session.nick).profile.put("photo", Integer.toString(chosen.id));
				answer = "<query xmlns=\"tykom:iq:photo\"><profile photo=\"" + chosen.id + "\">Foto "
						+ ChatServer.escape(chosen.title) + " sekarang foto profil kamu</profile></query>";
			} else {
				throw new Refused("Permintaan tidak dikenal");
			}
			session.send(ChatServer.result(iq, answer));
		} catch (Refused | NumberFormatException e) {
			session.send(ChatServer.error(iq, e instanceof Refused ? e.getMessage() : "Permintaan tidak dikenal"));
		}
	}

	/** A page of the user's photos with their thumbnails, kept within its pages. */
	private String photoPage(String user, int page) {
		if (!accounts.containsKey(user)) {
			throw new Refused("User " + user + " tidak ada");
		}
		List<Photo> own = new ArrayList<Photo>();
		for (Photo photo : photos) {
			if (photo.owner.equals(user)) {
				own.add(photo);
			}
		}
		page = Math.max(1, Math.min(page, pages(own.size(), PHOTOS_PER_PAGE)));
		StringBuilder out = new StringBuilder("<query xmlns=\"tykom:iq:photo\" user=\"" + ChatServer.escape(user)
				+ "\" page=\"" + page + "\" total=\"" + own.size() + "\">");
		for (Photo photo : own.subList((page - 1) * PHOTOS_PER_PAGE, Math.min(own.size(), page * PHOTOS_PER_PAGE))) {
			out.append("<photo id=\"" + photo.id + "\" title=\"" + ChatServer.escape(photo.title) + "\" rating=\""
					+ photo.rating() + "\">" + picture(photo.thumbnail) + "</photo>");
		}
		return out.append("</query>").toString();
	}

	private static String detail(Photo photo) {
		return "<query xmlns=\"tykom:iq:photo\" photo=\"" + photo.id + "\"><photo id=\"" + photo.id + "\" user=\""
				+ ChatServer.escape(photo.owner) + "\" title=\"" + ChatServer.escape(photo.title) + "\" rating=\""
				+ photo.rating() + "\">" + ChatServer.escape(photo.description) + picture(photo.picture) + "</photo></query>";
	}

	private Photo photo(String id) {
		for (Photo photo : photos) {
			if (Integer.toString(photo.id).equals(id)) {
				return photo;
			}
		}
		throw new Refused("Foto tidak ada");
	}

	private static Photo own(Photo photo, String nick) {
		if (!photo.owner.equals(nick)) {
			throw new Refused("Ini bukan foto kamu");
		}
		return photo;
	}

	/** A page of the user's blog, kept within its pages. */
	private String blogPage(String user, int page) {
		if (!accounts.containsKey(user)) {
			throw new Refused("User " + user + " tidak ada");
		}
		List<Entry> own = new ArrayList<Entry>();
		for (Entry entry : entries) {
			if (entry.owner.equals(user)) {
				own.add(entry);
			}
		}
		int pages = pages(own.size(), ENTRIES_PER_PAGE);
		page = Math.max(1, Math.min(page, pages));
		StringBuilder out = new StringBuilder("<query xmlns=\"tykom:iq:blog\" user=\"" + ChatServer.escape(user)
				+ "\" page=\"" + page + "\" pages=\"" + pages + "\" total=\"" + own.size() + "\">");
		for (Entry entry : own.subList((page - 1) * ENTRIES_PER_PAGE, Math.min(own.size(), page * ENTRIES_PER_PAGE))) {
			out.append("<entry id=\"" + entry.id + "\" title=\"" + ChatServer.escape(entry.title) + "\" date=\""
					+ format("dd-MM-yyyy", entry.date) + "\" picture=\"" + (entry.picture == null ? 0 : 1) + "\"></entry>");
		}
		return out.append("</query>").toString();
	}

	/** A page of the entry's comments, kept within their pages; with the entry itself when it is opened. */
	private String comments(Entry entry, int page, boolean withEntry) {
		int pages = pages(entry.comments.size(), COMMENTS_PER_PAGE);
		page = Math.max(1, Math.min(page, pages));
		StringBuilder out = new StringBuilder("<query xmlns=\"tykom:iq:blog\" entry=\"" + entry.id + "\" page=\"" + page
				+ "\" total=\"" + entry.comments.size() + "\">");
		if (withEntry) {
			out.append("<entry id=\"" + entry.id + "\" title=\"" + ChatServer.escape(entry.title) + "\" date=\""
					+ format("dd-MM-yyyy", entry.date) + "\">" + ChatServer.escape(entry.text) + picture(entry.picture) + "</entry>");
		}
		for (String[] comment : entry.comments.subList((page - 1) * COMMENTS_PER_PAGE,
				Math.min(entry.comments.size(), page * COMMENTS_PER_PAGE))) {
			out.append("<comment from=\"" + ChatServer.escape(comment[0]) + "\" date=\"" + comment[1] + "\">"
					+ ChatServer.escape(comment[2]) + "</comment>");
		}
		return out.append("</query>").toString();
	}

	private Entry entry(String id) {
		for (Entry entry : entries) {
			if (Integer.toString(entry.id).equals(id)) {
				return entry;
			}
		}
		throw new Refused("Blog tidak ada");
	}

	/** The original picture of an upload (base64), cut to the crop box the app sent with it. */
	static BufferedImage crop(Element picture) {
		try {
			BufferedImage original = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(picture.text.toString())));
			int x = Math.max(0, Math.min(Integer.parseInt(picture.attribute("x")), original.getWidth() - 1));
			int y = Math.max(0, Math.min(Integer.parseInt(picture.attribute("y")), original.getHeight() - 1));
			return original.getSubimage(x, y, Math.max(1, Math.min(Integer.parseInt(picture.attribute("width")), original.getWidth() - x)),
					Math.max(1, Math.min(Integer.parseInt(picture.attribute("height")), original.getHeight() - y)));
		} catch (IOException | RuntimeException e) {
			throw new Refused("Gambar tidak bisa dibaca");
		}
	}

	/** The picture scaled so that its longer side is that size, as PNG. */
	static byte[] png(BufferedImage image, int size) {
		int width = image.getWidth() >= image.getHeight() ? size : Math.max(1, size * image.getWidth() / image.getHeight());
		int height = image.getHeight() > image.getWidth() ? size : Math.max(1, size * image.getHeight() / image.getWidth());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(scaled, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	static String picture(byte[] png) {
		return png == null ? "" : "<picture>" + Base64.getEncoder().encodeToString(png) + "</picture>";
	}

	/** The number of pages the app shows for that many items: at least one. */
	static int pages(int total, int perPage) {
		return (total - 1) / perPage + 1;
	}

	static int number(String text) {
		return text.isEmpty() ? 1 : Integer.parseInt(text);
	}

	static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
