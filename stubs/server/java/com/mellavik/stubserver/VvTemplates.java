/*
 * Part of the STAND-IN backend (see StubServer): the VirtualView templates of the server-driven
 * pages (v1/dynamics/{biz_key}). seed.json writes each template of a page's "vv.templates" as a
 * readable tree; at start it is compiled into the binary that VirtualView 1.x loads ("ALIVV" 1.0:
 * one component tree, its string table, no expressions) and sent base64-encoded, as the app's own
 * server sends the VirtualView tool's output.
 *
 * A node: {"view": builder name or id (the app registers its own, e.g. 1001), "children": [...],
 * attribute: value, ...}; the root also carries the template's "name". Integers are int attributes
 * (flag, padding, textSize), numbers with a point float ones (layoutWidth/Height: -1.0 match,
 * -2.0 wrap, else dp; margins; radius), "#RRGGBB" or "#AARRGGBB" a colour, other strings string
 * attributes ("${key}" takes that field of the cell).
 */
package com.mellavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VvTemplates {
    private static final Map<String, Integer> VIEWS = Map.of("FrameLayout", 1, "VHLayout", 2, "NText", 7,
            "VText", 8, "NImage", 9, "VImage", 10);

    private VvTemplates() {
    }

    /** Replaces, in every page, each template written as a tree by its compiled base64 text. */
    static JsonObject compilePages(JsonObject dynamics) {
        for (Map.Entry<String, JsonElement> page : dynamics.entrySet()) {
            JsonObject vv = page.getValue().getAsJsonObject().getAsJsonObject("vv");
            if (vv == null || !vv.has("templates")) continue;
            JsonArray out = new JsonArray();
            for (JsonElement t : vv.getAsJsonArray("templates")) {
                out.add(t.isJsonObject() ? Base64.getEncoder().encodeToString(compile(t.getAsJsonObject())) : t.getAsString());
            }
            vv.add("templates", out);
        }
        return dynamics;
    }

    static byte[] compile(JsonObject root) {
        try {
            Map<Integer, String> strings = new LinkedHashMap<>();
            ByteArrayOutputStream code = new ByteArrayOutputStream();
            node(root, new DataOutputStream(code), strings);
            byte[] name = root.get("name").getAsString().getBytes(StandardCharsets.UTF_8);

            ByteArrayOutputStream ui = new ByteArrayOutputStream();
            DataOutputStream u = new DataOutputStream(ui);
            u.writeInt(1);
            u.writeShort(name.length);
            u.write(name);
            u.writeShort(code.size());
            u.write(code.toByteArray());

            ByteArrayOutputStream str = new ByteArrayOutputStream();
            DataOutputStream s = new DataOutputStream(str);
            s.writeInt(strings.size());
            for (Map.Entry<Integer, String> e : strings.entrySet()) {
                byte[] b = e.getValue().getBytes(StandardCharsets.UTF_8);
                s.writeInt(e.getKey());
                s.writeShort(b.length);
                s.write(b);
            }
            byte[] expr = {0, 0, 0, 0};

            int header = 5 + 3 * 2 + 8 * 4 + 2 * 2;
            int uiAt = header, strAt = uiAt + ui.size(), exprAt = strAt + str.size(), extraAt = exprAt + expr.length;
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream a = new DataOutputStream(all);
            a.write("ALIVV".getBytes(StandardCharsets.US_ASCII));
            a.writeShort(1); // major
            a.writeShort(0); // minor
            a.writeShort(1); // patch
            for (int i : new int[]{uiAt, ui.size(), strAt, str.size(), exprAt, expr.length, extraAt, 0}) a.writeInt(i);
            a.writeShort(0); // page id
            a.writeShort(0); // no pages depended on
            a.write(ui.toByteArray());
            a.write(str.toByteArray());
            a.write(expr);
            return all.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One component: tag 0, its builder id, its attributes by kind, its children, tag 1. */
    private static void node(JsonObject n, DataOutputStream out, Map<Integer, String> strings) throws IOException {
        JsonElement view = n.get("view");
        Integer id = view.getAsJsonPrimitive().isNumber() ? Integer.valueOf(view.getAsInt()) : VIEWS.get(view.getAsString());
        if (id == null) throw new IllegalArgumentException("unknown view " + view);
        List<int[]> ints = new ArrayList<>(), floats = new ArrayList<>(), strs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : n.entrySet()) {
            String k = e.getKey();
            if (k.equals("view") || k.equals("children") || k.equals("name")) continue;
            int key = id(k, strings);
            String v = e.getValue().getAsString();
            if (e.getValue().getAsJsonPrimitive().isNumber()) {
                if (v.contains(".")) floats.add(new int[]{key, Float.floatToIntBits(Float.parseFloat(v))});
                else ints.add(new int[]{key, Integer.parseInt(v)});
            } else if (v.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
                long c = Long.parseLong(v.substring(1), 16);
                ints.add(new int[]{key, (int) (v.length() == 7 ? c | 0xFF000000L : c)});
            } else {
                strs.add(new int[]{key, id(v, strings)});
            }
        }
        out.writeByte(0);
        out.writeShort(id);
        attrs(out, ints);
        attrs(out, new ArrayList<>()); // rp ints
        attrs(out, floats);
        attrs(out, new ArrayList<>()); // rp floats
        attrs(out, strs);
        out.writeByte(0); // expressions
        out.writeByte(0); // user variables
        if (n.has("children")) {
            for (JsonElement c : n.getAsJsonArray("children")) node(c.getAsJsonObject(), out, strings);
        }
        out.writeByte(1);
    }

    private static void attrs(DataOutputStream out, List<int[]> list) throws IOException {
        out.writeByte(list.size());
        for (int[] kv : list) {
            out.writeInt(kv[0]);
            out.writeInt(kv[1]);
        }
    }

    /** A string's id is its hash, as VirtualView's built-in names have. */
    private static int id(String s, Map<Integer, String> strings) {
        strings.put(s.hashCode(), s);
        return s.hashCode();
    }
}
