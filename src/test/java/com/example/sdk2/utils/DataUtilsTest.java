/*
 * Pins down DataUtils' formatting and request-building helpers by example: ratio text, form and
 * multipart bodies, JSON bodies, distance strings in metres or kilometres, MIME lookup and
 * alpha-to-hex. The text helper writes a RequestBody into an okio Buffer and reads it back as
 * UTF-8, so bodies can be compared as strings.
 */
package com.example.sdk2.utils;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

public class DataUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void formatRatio() {
        assertEquals("16.0", DataUtils.formatRatio(50, 30));
        // A zero on either side gives "0", including a divisor of zero.
        assertEquals("0", DataUtils.formatRatio(0, 30));
        assertEquals("0", DataUtils.formatRatio(50, 0));
    }

    @Test
    public void requestBodies() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("name", "x");
        // A null form value keeps its key and becomes an empty body; each form part carries a
        // multipart/form-data UTF-8 content type.
        form.put("empty", null);
        Map<String, RequestBody> f = DataUtils.toFormRequestBodies(form);
        assertEquals("x", text(f.get("name")));
        assertEquals("", text(f.get("empty")));
        assertEquals("multipart/form-data; charset=utf-8", f.get("name").contentType().toString());

        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), "abc".getBytes());
        Map<String, Object> parts = new HashMap<>();
        parts.put("file", file);
        parts.put("text", "t");
        parts.put("number", 5);
        parts.put("none", null);
        Map<String, RequestBody> m = DataUtils.toMultipartRequestBodies(parts);
        // Only the File and String values become parts; the Integer and the null entry are
        // dropped.
        assertEquals(new HashSet<>(Arrays.asList("file", "text")), m.keySet());
        assertEquals("abc", text(m.get("file")));
        assertEquals("t", text(m.get("text")));

        Map<String, Integer> obj = Collections.singletonMap("a", 1);
        // toJson2 and the JSON request body both produce the same compact text.
        assertEquals("{\"a\":1}", DataUtils.toJson2(obj));
        RequestBody json = DataUtils.toJsonRequestBody(obj);
        assertEquals("{\"a\":1}", text(json));
        assertEquals("application/json; charset=utf-8", json.contentType().toString());
    }

    @Test
    public void distancesInMetresBelow1000AndKilometresFrom1000() {
        // 0.005° of latitude is about 111.19 km × 0.005 = 555.95 m, which is under 1000 and so
        // printed in metres; one whole degree is printed as 111.19 kilometres. Both formulas agree
        // along a meridian.
        assertEquals("555.95米", DataUtils.getGreatCircleDistance(116, 39, 116, 39.005));
        assertEquals("111.19千米", DataUtils.getGreatCircleDistance(116, 39, 116, 40));
        assertEquals("555.95米", DataUtils.getPlanarDistance(116, 39, 116, 39.005));
        assertEquals("111.19千米", DataUtils.getPlanarDistance(116, 39, 116, 40));
        // the longitude gap wraps across the antimeridian: 0.02°, not 359.98°
        assertEquals("2.22千米", DataUtils.getPlanarDistance(179.99, 0, -179.99, 0));
        // Swapping the two points gives the same result, so the sign of the gap does not matter:
        // 0.02° × 111.19 km gives 2.22 kilometres.
        assertEquals("2.22千米", DataUtils.getPlanarDistance(-179.99, 0, 179.99, 0));
    }

    @Test
    public void mimeTypeAndAlphaHex() throws Exception {
        // A missing file gives an empty string while an existing .png gives image/png, so the
        // lookup needs the file to exist.
        assertEquals("", DataUtils.getMimeType(new File(tmp.getRoot(), "missing.png").getPath()));
        assertEquals("image/png", DataUtils.getMimeType(tmp.newFile("b.png").getPath()));
        // 0 and 9 both give "11", and 90 and 100 both give "F2", so both ends of the range are
        // clamped.
        int[] alpha = {0, 9, 10, 25, 35, 45, 55, 65, 75, 89, 90, 100};
        String[] hex = {"11", "11", "33", "4D", "66", "80", "99", "B3", "CC", "E6", "F2", "F2"};
        for (int i = 0; i < alpha.length; i++) assertEquals(hex[i], DataUtils.getAlphaHex(alpha[i]));
    }

    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
