/*
 * Stand-in for the loyalty host ("hostapp") that the app talks to through HostRequestTask.
 * A small JDK-only HTTP server: POST /hostapp.op answers ope=LOGIN, CARDSALDO, PUSHREG, PDVLIST, PDVPREF,
 * REFERENZELIST, MOVLIST, MOVSHARE, INVITEFRIEND, SIGNUPREG (README.md, "Host protocol") with replies computed
 * from the request and its data file (system property host.data, else stubs/hostdata/hostdata.xml); GET /img/<name>
 * serves the images of the data file's folder. "{base}" in the data becomes the server's own base URL.
 * Changes (favourites, shares, invitations, sign-ups, push ids) live in memory until reset().
 * Run: java it.nbf.hoststub.HostServer [port]
 */
package it.nbf.hoststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HostServer {
	private static final String[] SERV = {"tiposerv", "numpdv"};
	private static final String[] CLI = {"mostra", "clientedescr", "indirizzo", "cap", "citta", "prov", "nazione", "email", "tel", "fax", "cell"};
	private static final String[] CRD = {"idcard", "statocard", "blacklist", "saldor", "saldop", "datalastr", "datalastp", "virtuale", "donaup", "limitedonaup"};
	private static final String[] SALDI = {"saldor", "saldop", "datalastr", "datalastp", "virtuale", "donaup", "limitedonaup"};
	private static final String[] MENU = {"sezcodice", "seztitolo", "codice", "titolo1", "titolo2", "icona", "offline", "param01", "param02", "param03", "param04", "param05", "param06"};
	private static final String[] PDV = {"idpdv", "ragsoc", "indirizzo", "cap", "citta", "prov", "nazione", "tel", "fax", "email", "piva", "descragg", "lat", "lon", "url", "pref", "galleria", "pc01", "idcard",
			"rigatesto01", "rigaparam01", "rigatesto02", "rigaparam02", "rigatesto03", "rigaparam03", "rigatesto04", "rigaparam04"};
	/** A row text's placeholder of a point-of-sale field, emptied where the point of sale lacks the field. */
	private static final Pattern PDV_PLACEHOLDER = Pattern.compile("\\{(" + String.join("|", PDV) + ")\\}");
	private static final String[] REF = {"idcard", "descrizione", "cellulare", "email", "figli"};
	private static final String[] MOV = {"idmov", "data", "descr", "valore", "abilitato", "fbflag", "fbmessaggio", "fblink", "fbextra", "fbcodice", "twflag", "twmessaggio", "twlink", "twextra", "twcodice"};
	private static final List<String> OPS = Arrays.asList("LOGIN", "CARDSALDO", "PUSHREG", "PDVLIST", "PDVPREF", "REFERENZELIST", "MOVLIST", "MOVSHARE", "INVITEFRIEND");

	private final HttpServer http;
	private final File dataFile;
	private int blockSize;
	private Map<String, String> settings, rows, defaults;
	private List<Map<String, String>> menu;
	private Map<String, Map<String, String>> pdvs;
	private List<Customer> customers;
	private List<String[]> invitations;

	/** A customer (or a referred customer without login) of the data, with what changes in memory. */
	private class Customer {
		Map<String, String> fields = new HashMap<String, String>();
		List<String[]> codes = new ArrayList<String[]>();
		List<Map<String, String>> movs = new ArrayList<Map<String, String>>();
		Set<String> favourites = new LinkedHashSet<String>();
		Map<String, String> shared = new HashMap<String, String>();

		String get(String k) {
			String v = fields.get(k);
			return v != null ? v : defaults.getOrDefault(k, "");
		}
	}

	/** A refused request: host level (HD_stato = host) when host > 0, else application level (AD_stato 1). */
	private static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final int host;

		Fault(int host, String descr) {
			super(descr);
			this.host = host;
		}
	}

	private HostServer(int port) throws IOException {
		dataFile = new File(System.getProperty("host.data", "stubs/hostdata/hostdata.xml")).getAbsoluteFile();
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public static HostServer start(int port) throws IOException {
		HostServer s = new HostServer(port);
		s.http.start();
		return s;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/hostapp.op";
	}

	public void stop() {
		http.stop(0);
	}

	/** Reloads the data file, undoing every change made since. */
	public synchronized void reset() {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile).getDocumentElement();
			blockSize = Integer.parseInt(root.getAttribute("blocco"));
			settings = new LinkedHashMap<String, String>();
			for (Element e : elements(elements(root, "impostazioni").get(0), null))
				settings.put(e.getTagName(), e.getTextContent().trim());
			rows = attrs(elements(root, "righepdv").get(0));
			defaults = attrs(elements(root, "nuovocliente").get(0));
			menu = new ArrayList<Map<String, String>>();
			for (Element e : elements(root, "voce"))
				menu.add(attrs(e));
			pdvs = new LinkedHashMap<String, Map<String, String>>();
			for (Element e : elements(root, "pdv"))
				pdvs.put(e.getAttribute("idpdv"), attrs(e));
			customers = new ArrayList<Customer>();
			for (Element e : elements(root, "cliente")) {
				Customer c = new Customer();
				c.fields = attrs(e);
				for (Element k : elements(e, "codice"))
					c.codes.add(new String[] {k.getAttribute("tipo"), k.getTextContent().trim()});
				for (Element m : elements(e, "movimento"))
					c.movs.add(attrs(m));
				c.favourites.addAll(words(c.get("preferiti")));
				customers.add(c);
			}
			invitations = new ArrayList<String[]>();
		} catch (Exception e) {
			throw new IllegalStateException("Dati dell'host non leggibili: " + dataFile, e);
		}
	}

	/** Changes a value of a customer's record in memory, e.g. ("mario", "saldor", "500"). */
	public synchronized void setCustomerValue(String login, String field, String value) {
		Customer c = byLogin(login);
		if (c == null)
			throw new IllegalArgumentException("Cliente sconosciuto: " + login);
		c.fields.put(field, value);
	}

	public static void main(String[] args) throws IOException {
		HostServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Host stand-in: " + s.getUrl() + " (dati: " + s.dataFile + ")");
	}

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			String host = x.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				File f = new File(dataFile.getParentFile(), name);
				if (!name.matches("[A-Za-z0-9_-]+\\.png") || !f.isFile())
					send(x, 404, "text/plain; charset=utf-8", "Immagine non trovata".getBytes(StandardCharsets.UTF_8));
				else
					// a plain byte stream: the app reads images with URL.getContent(), which on a desktop
					// JVM (the tests) turns an image/png reply into an AWT image instead of a stream
					send(x, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			} else if (path.equals("/hostapp.op") && x.getRequestMethod().equals("POST")) {
				String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(x, 200, "text/xml; charset=utf-8", answer(form(body)).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
			} else
				send(x, path.equals("/hostapp.op") ? 405 : 404, "text/plain; charset=utf-8", "Non disponibile".getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		OutputStream os = x.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The form of HostRequestTask: names may hold a literal '#', values are URL-encoded (raw when not decodable). */
	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty())
				m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private synchronized String answer(Map<String, String> p) {
		StringBuilder ad = new StringBuilder();
		int hd = 0, app = 0;
		String hdDescr = "", adDescr;
		try {
			adDescr = dispatch(p, ad);
		} catch (Fault f) {
			ad.setLength(0);
			adDescr = f.host > 0 ? "" : f.getMessage();
			hdDescr = f.host > 0 ? f.getMessage() : "";
			hd = f.host;
			app = f.host > 0 ? 0 : 1;
		} catch (RuntimeException e) {
			ad.setLength(0);
			adDescr = "";
			hdDescr = "Errore interno dell'host: " + e;
			hd = 99;
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<HostReply><HostData>" + tag("HD_stato", hd) + tag("HD_descr", hdDescr)
				+ "</HostData>\n<ApplicationData>" + tag("AD_stato", app) + tag("AD_descr", adDescr) + ad + "</ApplicationData></HostReply>\n";
	}

	/** Writes the payload of the operation into ad and returns the AD_descr of a success. */
	private String dispatch(Map<String, String> p, StringBuilder ad) throws Fault {
		String ope = p.getOrDefault("ope", "");
		if (ope.isEmpty())
			throw new Fault(11, "Richiesta non valida: manca l'operazione (ope)");
		if (ope.equals("SIGNUPREG"))
			return signup(p, ad);
		if (!OPS.contains(ope))
			throw new Fault(12, "Operazione sconosciuta: " + ope);
		Customer c = byLogin(p.getOrDefault("user", ""));
		if (c == null || c.get("pwd").isEmpty() || !c.get("pwd").equals(p.get("pwd")))
			throw new Fault(0, "Login o password errati");
		String descr = "";
		switch (ope) {
		case "LOGIN":
			login(c, ad);
			return "";
		case "PUSHREG":
			c.fields.put("pushid", need(p, "v02"));
			c.fields.put("pushtipo", p.getOrDefault("v01", ""));
			break;
		case "PDVLIST":
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String id : words(c.get("pdv")))
				if (pdvs.containsKey(id))
					list.add(pdvRecord(c, pdvs.get(id)));
			page(p, "AD_ArrayOf_pdvlist", "AD_pdv", list, PDV, ad);
			return "";
		case "PDVPREF":
			descr = favourite(c, need(p, "v01"), need(p, "v02"));
			break;
		case "REFERENZELIST":
			referrals(c, p, ad);
			return "";
		case "MOVLIST":
			String filter = p.getOrDefault("v01", "");
			List<Map<String, String>> movs = new ArrayList<Map<String, String>>();
			for (Map<String, String> m : c.movs)
				if (filter.isEmpty() || filter.equalsIgnoreCase("TUTTI") || filter.equalsIgnoreCase(m.get("tipo"))) {
					Map<String, String> r = new HashMap<String, String>(m);
					r.putIfAbsent("abilitato", "S");
					r.putIfAbsent("fbflag", "N");
					r.putIfAbsent("twflag", "N");
					movs.add(r);
				}
			page(p, "AD_ArrayOf_movlist", "AD_movimento", movs, MOV, ad);
			return "";
		case "MOVSHARE":
			descr = share(c, need(p, "v01"), need(p, "v02"), p.getOrDefault("v03", ""));
			break;
		case "INVITEFRIEND":
			descr = invite(c, p.getOrDefault("v01", "").replace(" ", ""), p.getOrDefault("v02", "").trim().toLowerCase());
			break;
		}
		for (String k : SALDI)
			ad.append(tag("AD_CRD_" + k, c.get(k)));
		for (Map.Entry<String, String> e : settings.entrySet())
			if (e.getKey().startsWith("AD_PARAM_"))
				ad.append(tag(e.getKey(), e.getValue()));
		return descr;
	}

	private void login(Customer c, StringBuilder ad) {
		for (String k : SERV)
			ad.append(tag("AD_SERV_" + k, c.get(k)));
		for (String k : CLI)
			ad.append(tag("AD_CLI_" + k, c.get(k)));
		for (String k : CRD)
			ad.append(tag("AD_CRD_" + k, c.get(k)));
		for (Map.Entry<String, String> e : settings.entrySet())
			ad.append(tag(e.getKey(), e.getValue()));
		StringJoiner types = new StringJoiner("*"), values = new StringJoiner("*");
		for (String[] code : c.codes.isEmpty() ? Collections.singletonList(new String[] {"CODE128", c.get("idcard")}) : c.codes) {
			types.add(code[0]);
			values.add(code[1]);
		}
		ad.append("<AD_ArrayOf_menulist>");
		for (Map<String, String> m : menu) {
			ad.append("\n<AD_menu>");
			for (String k : MENU)
				ad.append(tag("AD_" + k, m.getOrDefault(k, "").replace("{codtipi}", types.toString()).replace("{codvalori}", values.toString())));
			ad.append("</AD_menu>");
		}
		ad.append("</AD_ArrayOf_menulist>");
	}

	private Map<String, String> pdvRecord(Customer c, Map<String, String> d) {
		Map<String, String> r = new HashMap<String, String>(d);
		r.put("pref", c.favourites.contains(d.get("idpdv")) ? "S" : "N");
		r.put("idcard", c.get("idcard"));
		for (Map.Entry<String, String> row : rows.entrySet()) {
			String t = row.getValue();
			for (Map.Entry<String, String> e : d.entrySet())
				t = t.replace("{" + e.getKey() + "}", e.getValue());
			r.put(row.getKey(), PDV_PLACEHOLDER.matcher(t).replaceAll(""));
		}
		return r;
	}

	private String favourite(Customer c, String id, String op) throws Fault {
		if (!op.equals("A") && !op.equals("D"))
			throw new Fault(14, "Parametro non valido: v02=" + op);
		if (!words(c.get("pdv")).contains(id) || !pdvs.containsKey(id))
			throw new Fault(0, "Punto vendita non trovato");
		if (op.equals("A") ? !c.favourites.add(id) : !c.favourites.remove(id))
			throw new Fault(0, op.equals("A") ? "Il punto vendita è già tra i preferiti" : "Il punto vendita non è tra i preferiti");
		return op.equals("A") ? "Punto vendita aggiunto ai preferiti" : "Punto vendita tolto dai preferiti";
	}

	/** Lists the customers referred by card v01, which must be the customer's own card or one referred below it. */
	private void referrals(Customer c, Map<String, String> p, StringBuilder ad) throws Fault {
		String card = need(p, "v01");
		String up = card;
		for (int i = 0; !up.isEmpty() && !up.equals(c.get("idcard")) && i < 100; i++)
			up = byCard(up) == null ? "" : byCard(up).get("referente");
		if (!up.equals(c.get("idcard")))
			throw new Fault(0, "Carta non trovata tra i tuoi amici");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Customer k : customers)
			if (card.equals(k.get("referente"))) {
				Map<String, String> r = new HashMap<String, String>();
				r.put("idcard", k.get("idcard"));
				r.put("descrizione", k.get("clientedescr"));
				r.put("cellulare", k.get("cell"));
				r.put("email", k.get("email"));
				r.put("figli", "1");
				for (Customer child : customers)
					if (k.get("idcard").equals(child.get("referente")))
						r.put("figli", "0");
				list.add(r);
			}
		page(p, "AD_ArrayOf_referenzelist", "AD_referenza", list, REF, ad);
	}

	private String share(Customer c, String id, String code, String fbUser) throws Fault {
		Map<String, String> mov = null;
		for (Map<String, String> m : c.movs)
			if (id.equals(m.get("idmov")))
				mov = m;
		if (mov == null)
			throw new Fault(0, "Movimento non trovato");
		if (!"S".equals(mov.get("fbflag")) || !code.equals(mov.get("fbcodice")))
			throw new Fault(0, "Codice di condivisione non valido");
		if (c.shared.containsKey(id))
			throw new Fault(0, "Movimento già condiviso");
		c.shared.put(id, fbUser);
		int bonus = Integer.parseInt(mov.getOrDefault("bonus", "0"));
		if (bonus == 0)
			return "Condivisione registrata";
		c.fields.put("saldor", String.valueOf(Integer.parseInt(c.get("saldor")) + bonus));
		c.fields.put("datalastr", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
		return "Grazie per la condivisione: hai ricevuto " + bonus + " punti";
	}

	private String invite(Customer c, String tel, String mail) throws Fault {
		if (tel.isEmpty() && mail.isEmpty())
			throw new Fault(0, "Indica il cellulare o l'e-mail del tuo amico");
		for (String[] i : invitations)
			if (!tel.isEmpty() && tel.equals(i[1]) || !mail.isEmpty() && mail.equals(i[2]))
				throw new Fault(0, "Questo contatto è già stato invitato");
		invitations.add(new String[] {c.get("idcard"), tel, mail});
		return "Invito inviato a " + (tel.isEmpty() ? mail : tel) + ". Grazie!";
	}

	private String signup(Map<String, String> p, StringBuilder ad) throws Fault {
		String login = p.getOrDefault("ANUTENTE#LOGIN", "").trim(), pwd = p.getOrDefault("ANUTENTE#PASSWORD", ""), mail = p.getOrDefault("ANCLIENTE#EMAIL", "").trim();
		if (!"S".equals(p.get("ANCLIENTE#CONSENSO")))
			throw new Fault(0, "Per registrarti devi dare il consenso al trattamento dei dati");
		if (login.isEmpty() || pwd.isEmpty() || mail.isEmpty())
			throw new Fault(0, "Login, password ed e-mail sono obbligatori");
		for (Customer k : customers) {
			if (login.equalsIgnoreCase(k.get("login")))
				throw new Fault(0, "Login già in uso: scegline un altro");
			if (mail.equalsIgnoreCase(k.get("email")))
				throw new Fault(0, "Indirizzo e-mail già registrato");
		}
		Customer c = new Customer();
		String card = null;
		for (long n = 10000000000000L + customers.size(); card == null || byCard(card) != null; n++)
			card = cardId(n);
		c.fields.put("idcard", card);
		c.fields.put("login", login);
		c.fields.put("pwd", pwd);
		c.fields.put("email", mail);
		c.fields.put("clientedescr", (p.getOrDefault("ANCLIENTE#NOME", "").trim() + " " + p.getOrDefault("ANCLIENTE#COGNOME", "").trim()).trim());
		c.fields.put("citta", p.getOrDefault("ANCLIENTE#CITTA", "").trim());
		c.fields.put("sesso", p.getOrDefault("ANCLIENTE#SESSO", ""));
		c.fields.put("datanasc", p.getOrDefault("ANCLIENTE#DATANASC", ""));
		customers.add(c);
		ad.append(tag("AD_CRD_idcard", card));
		return "Registrazione completata: la tua carta è " + card + ". Ora puoi accedere con " + login;
	}

	/** The block nbloc (1-based, default 1) of the records, with the paging counters. */
	private void page(Map<String, String> p, String array, String record, List<Map<String, String>> items, String[] fields, StringBuilder ad) throws Fault {
		String s = p.getOrDefault("nbloc", "").trim();
		int n;
		try {
			n = s.isEmpty() ? 1 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n < 1)
			throw new Fault(14, "Parametro non valido: nbloc=" + s);
		int tot = items.size();
		ad.append(tag("AD_numrecordtot", tot)).append(tag("AD_numblocchitot", (tot + blockSize - 1) / blockSize))
				.append(tag("AD_numblocco", n)).append(tag("AD_numrecordblocco", blockSize)).append('<').append(array).append('>');
		for (Map<String, String> r : items.subList((int) Math.min(tot, (n - 1L) * blockSize), (int) Math.min(tot, (long) n * blockSize))) {
			ad.append("\n<").append(record).append('>');
			for (String k : fields)
				ad.append(tag("AD_" + k, r.getOrDefault(k, "")));
			ad.append("</").append(record).append('>');
		}
		ad.append("</").append(array).append('>');
	}

	private static String need(Map<String, String> p, String name) throws Fault {
		String v = p.getOrDefault(name, "").trim();
		if (v.isEmpty())
			throw new Fault(13, "Parametro mancante: " + name);
		return v;
	}

	private Customer byLogin(String login) {
		for (Customer c : customers)
			if (!login.isEmpty() && login.equalsIgnoreCase(c.get("login")))
				return c;
		return null;
	}

	private Customer byCard(String card) {
		for (Customer c : customers)
			if (card.equals(c.get("idcard")))
				return c;
		return null;
	}

	/**
	 * A 20-digit card id "1" + cd2 + 14-digit payload + cd3 + cd4 that the app's isValidCode accepts: cd3 = last two
	 * digits of the sum of the hex digits of md5(md5("1" + payload)), cd2 = last two digits of the sum of the nines'
	 * complements of "1" + payload + cd3, cd4 the Luhn check digit. Null when a sum has fewer than two digits.
	 */
	static String cardId(long payload) {
		String head = "1" + String.format("%014d", payload);
		int hex = 0;
		for (char ch : md5(md5(head)).toCharArray())
			hex += Character.digit(ch, 16);
		String cd3 = String.format("%02d", hex % 100);
		int nines = 0;
		for (char ch : (head + cd3).toCharArray())
			nines += 9 - (ch - '0');
		if (hex < 10 || nines < 10)
			return null;
		String body = "1" + String.format("%02d", nines % 100) + head.substring(1) + cd3;
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			int d = body.charAt(body.length() - 1 - i) - '0';
			sum += i % 2 == 0 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return body + (10 - sum % 10) % 10;
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String tag(String name, Object value) {
		StringBuilder sb = new StringBuilder("<").append(name).append('>');
		for (char ch : String.valueOf(value).toCharArray())
			if (ch == '&') sb.append("&amp;");
			else if (ch == '<') sb.append("&lt;");
			else if (ch == '>') sb.append("&gt;");
			else if (ch == '"') sb.append("&quot;");
			else if (ch == '\'') sb.append("&apos;");
			else if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r') sb.append(ch);
		return sb.append("</").append(name).append('>').toString();
	}

	private static List<String> words(String s) {
		return s.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(s.trim().split("\\s+"));
	}

	/** Child elements of parent with that tag (all when tag is null). */
	private static List<Element> elements(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag)))
				list.add((Element) n);
		return list;
	}

	private static Map<String, String> attrs(Element e) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		return m;
	}
}
