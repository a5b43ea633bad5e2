/*
 * Part of the STAND-IN backend (see StubServer): the non-JSON answers. Generated PNG images whose
 * URL carries their size (img/<name>_<W>x<H>.png, so the app's ratio helper can read it), the
 * update package behind Version.apk_file (a small zip, not an installable APK), and the plain H5
 * pages: service agreement, privacy policy, member centre and article share pages.
 */
package com.mellavik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mellavik.stubserver.StubServer.ApiError;
import com.mellavik.stubserver.StubServer.Raw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Pages {
    private static final Map<String, byte[]> IMAGES = new LinkedHashMap<String, byte[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 64;
        }
    };

    private Pages() {
    }

    // ------------------------------------------------------------------ images

    /** A W x H PNG with diagonal stripes in two colours derived from the name. */
    static Raw image(String name, int w, int h) {
        if (w < 1 || h < 1 || w > 2048 || h > 2048) throw new ApiError(400, "图片尺寸应在 1..2048 之间");
        String key = name + "_" + w + "x" + h;
        byte[] png = IMAGES.get(key);
        if (png == null) {
            png = png(w, h, name.hashCode());
            IMAGES.put(key, png);
        }
        return new Raw("image/png", png);
    }

    private static byte[] png(int w, int h, int seed) {
        int[] c1 = {70 + (seed & 0x7f), 70 + ((seed >> 8) & 0x7f), 70 + ((seed >> 16) & 0x7f)};
        int[] c2 = {Math.min(255, c1[0] + 50), Math.min(255, c1[1] + 50), Math.min(255, c1[2] + 50)};
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        int band = Math.max(8, Math.min(w, h) / 6);
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int[] c = ((x + y) / band) % 2 == 0 ? c1 : c2;
                raw[i++] = (byte) c[0];
                raw[i++] = (byte) c[1];
                raw[i++] = (byte) c[2];
            }
        }
        Deflater d = new Deflater(Deflater.BEST_SPEED);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ------------------------------------------------------------------ update package

    static byte[] apk(List<JsonObject> versions) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                StringBuilder sb = new StringBuilder("Stand-in update package served by the stub server.\n"
                        + "It is not an installable APK; the app's signature check rejects it.\n");
                for (JsonObject v : versions) {
                    sb.append("version ").append(Backend.str(v, "version_string")).append(" (")
                            .append(Backend.num(v, "version_code")).append(")\n");
                }
                zip.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ H5 pages

    static Raw doc(JsonObject page) {
        StringBuilder body = new StringBuilder();
        for (JsonElement p : page.getAsJsonArray("paragraphs")) {
            body.append("<p>").append(esc(p.getAsString())).append("</p>\n");
        }
        return html(Backend.str(page, "title"), body.toString());
    }

    /**
     * The member centre. In the app it talks to native code through the JS bridge object Xk
     * (getUserinfo, appPayment); opened elsewhere it says so.
     */
    static Raw member(JsonObject page, List<JsonObject> members) {
        StringBuilder body = new StringBuilder("<p id=\"user\">会员权益：解锁全部深度内容与课程。</p>\n<ul>\n");
        for (JsonObject m : members) {
            JsonObject pay = new JsonObject();
            pay.addProperty("id", Backend.num(m, "id"));
            pay.addProperty("type", Backend.str(m, "type"));
            pay.addProperty("title", Backend.str(m, "title"));
            pay.addProperty("amount", Backend.str(m, "amount"));
            body.append("<li>").append(esc(Backend.str(m, "title"))).append(" ￥").append(esc(Backend.str(m, "amount")))
                    .append(" <button onclick=\"buy(").append(esc(pay.toString())).append(")\">开通</button></li>\n");
        }
        body.append("</ul>\n<p id=\"note\"></p>\n<script>\n"
                + "function call(name, data, cb) {\n"
                + "  if (window.Xk && Xk.callHandler) { Xk.callHandler(name, data, cb); }\n"
                + "  else { document.getElementById('note').textContent = '请在 App 内打开本页'; }\n}\n"
                + "function buy(m) { call('appPayment', JSON.stringify(m), function () {}); }\n"
                + "window.onload = function () {\n"
                + "  call('getUserinfo', '{}', function (res) {\n"
                + "    var r = typeof res === 'string' ? JSON.parse(res) : res;\n"
                + "    if (r && r.code === 0 && r.data) {\n"
                + "      document.getElementById('user').textContent = r.data.nick + '（' + (r.data.level_name || '普通用户') + '）';\n"
                + "    }\n  });\n};\n</script>\n");
        return html(Backend.str(page, "title"), body.toString());
    }

    static Raw article(JsonObject a) {
        boolean locked = Backend.num(a, "purchase_experience") > 0 || !Backend.str(a, "vip_experience").matches("|0|0\\.0*");
        String body = "<p><small>" + esc(Backend.str(a, "source")) + " " + esc(Backend.str(a, "create_time")) + "</small></p>\n"
                + (locked ? "<p>" + esc(Backend.str(a, "intro")) + "</p><p>（在 App 内解锁后阅读全文）</p>"
                : Backend.str(a, "content")) + "\n";
        return html(Backend.str(a, "title"), body);
    }

    private static Raw html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n" + body + "</body></html>\n";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
