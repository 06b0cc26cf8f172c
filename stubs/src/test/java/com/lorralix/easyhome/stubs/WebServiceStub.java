package com.lorralix.easyhome.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the EasyHome web service (sign-in / forgotten password / gateway registration), for tests
 * and runs: an HTTP server on 127.0.0.1 that answers from the accounts it holds in memory. Point the app
 * at it with PreferenceUtils.putString(ctx, "service_url", stub.getUrl()). The app POSTs form params:
 * <ul>
 * <li>/easyhome/user/login email,password → {"status":200,"token":..} | 404 unknown email | 401 wrong password</li>
 * <li>/easyhome/user/forgot email,flag → {"status":200} | 404 unknown email (domain.ForgetInfo)</li>
 * <li>/easyhome/gateway token,tag,mac,nickname → {"status":..} (domain.Gateway): tag 1 bind, 2 unbind
 * (200; 400 bad mac / bound elsewhere / not bound; 401 unknown token); tag 3 lists the account's gateways
 * {"status":200,"gateways":[{"mac","is_manager","is_online"}]} (domain.UserGateway)</li>
 * </ul>
 */
public class WebServiceStub {

	private static class Account {
		String password;
		String token = UUID.randomUUID().toString();
		Map<String, String> gateways = new LinkedHashMap<String, String>(); // mac → nickname
	}

	private final Map<String, Account> mAccounts = new HashMap<String, Account>(); // email → account
	private final HttpServer mServer;

	public WebServiceStub() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/easyhome/user/login", new Handler() {
			Map<String, Object> answer(Map<String, String> p) {
				Account account = mAccounts.get(p.get("email"));
				if (account == null) {
					return status(404);
				}
				if (!account.password.equals(p.get("password"))) {
					return status(401);
				}
				Map<String, Object> r = status(200);
				r.put("token", account.token);
				return r;
			}
		});
		mServer.createContext("/easyhome/user/forgot", new Handler() {
			Map<String, Object> answer(Map<String, String> p) {
				return status(mAccounts.containsKey(p.get("email")) ? 200 : 404);
			}
		});
		mServer.createContext("/easyhome/gateway", new Handler() {
			Map<String, Object> answer(Map<String, String> p) {
				Account account = byToken(p.get("token"));
				if (account == null) {
					return status(401);
				}
				String mac = p.get("mac");
				if ("3".equals(p.get("tag"))) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (String m : account.gateways.keySet()) {
						Map<String, Object> g = new LinkedHashMap<String, Object>();
						g.put("mac", m);
						g.put("is_manager", 1); // the account that bound it manages it
						g.put("is_online", 1); // the stand-in knows no gateway state
						list.add(g);
					}
					Map<String, Object> r = status(200);
					r.put("gateways", list);
					return r;
				}
				if (mac == null || mac.isEmpty()) {
					return status(400);
				}
				if ("1".equals(p.get("tag"))) {
					for (Account other : mAccounts.values()) {
						if (other != account && other.gateways.containsKey(mac)) {
							return status(400);
						}
					}
					account.gateways.put(mac, p.get("nickname"));
					return status(200);
				}
				if ("2".equals(p.get("tag")) && account.gateways.remove(mac) != null) {
					return status(200);
				}
				return status(400);
			}
		});
		mServer.start();
	}

	/** Base address to put in the app's "service_url" setting, e.g. http://127.0.0.1:40123 */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** Adds (or replaces) an account; returns the token sign-in gives it. */
	public synchronized String addAccount(String email, String password) {
		Account account = new Account();
		account.password = password;
		mAccounts.put(email, account);
		return account.token;
	}

	/** The gateways bound to an account: mac → nickname. */
	public synchronized Map<String, String> getGateways(String email) {
		return new LinkedHashMap<String, String>(mAccounts.get(email).gateways);
	}

	public void stop() {
		mServer.stop(0);
	}

	private Account byToken(String token) {
		for (Account account : mAccounts.values()) {
			if (account.token.equals(token)) {
				return account;
			}
		}
		return null;
	}

	private static Map<String, Object> status(int status) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", status);
		return r;
	}

	/** Reads the form params (body and query), answers JSON. */
	private abstract class Handler implements HttpHandler {

		abstract Map<String, Object> answer(Map<String, String> params);

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			parse(read(exchange.getRequestBody()), params);
			byte[] body;
			synchronized (WebServiceStub.this) {
				body = new Gson().toJson(answer(params)).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			String value = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}
}
