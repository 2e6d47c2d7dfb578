/*
 * Turns a manifest XML file into Android's binary XML form and stores it as the single entry of a
 * temporary zip. compile parses the file with namespaces on, then collectAttrNames fills the head
 * of the string pool together with the parallel list of resource ids. element walks the tree and
 * appends start and end element chunks to nodes, bracketed by an open and a close chunk for the
 * android namespace. write then lays out the file header, the UTF-8 string pool, the resource map
 * and the buffered nodes. The strings, attrIds and nodes fields are shared by all these steps, so
 * collectAttrNames must run before any index call.
 */
package com.appbrain.testing;

import android.content.pm.ActivityInfo;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Compiles an AndroidManifest.xml into Android's binary XML and packs it as the only file of an
 * APK: Robolectric takes an app's components only from such an APK, and plain Maven has no aapt2.
 * It knows what the SDK's manifest uses: string, boolean, "@android:type/name" and configChanges
 * values, and the ${applicationId} placeholder.
 */
final class ManifestApk {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * String pool in order: the first attrIds.size() entries are android attribute names, each at
     * the same position as its id in attrIds; index appends every later entry.
     */
    private final List<String> strings = new ArrayList<>();
    private final List<Integer> attrIds = new ArrayList<>();
    /**
     * Element and namespace chunks in document order, copied after the pool and the resource map.
     */
    private final ByteArrayOutputStream nodes = new ByteArrayOutputStream();
    /**
     * Taken from the root's package attribute and put in place of ${applicationId} in every
     * attribute value.
     */
    private String packageName;

    static Path compile(Path manifest) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement();
        ManifestApk apk = new ManifestApk();
        apk.packageName = root.getAttribute("package");
        // Must come before the first index call: it inserts names at sorted positions, which would
        // shift any string already added and break the indices held so far.
        apk.collectAttrNames(root);
        // The prefix and the URI go in as string indices; the matching close chunk is written only
        // after the whole tree.
        apk.node(0x0100, apk.index("android"), apk.index(ANDROID));
        apk.element(root);
        apk.node(0x0101, apk.index("android"), apk.index(ANDROID));
        Path file = Files.createTempFile("appbrain-manifest", ".apk");
        // The file is removed when the JVM exits, so it serves only the current run.
        file.toFile().deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            apk.write(zip);
            zip.closeEntry();
        }
        return file;
    }

    /**
     * The android attribute names open the string pool, in the order of their resource ids, which
     * the resource map lists.
     */
    private void collectAttrNames(Element element) throws ReflectiveOperationException {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getLocalName();
            if (ANDROID.equals(attrs.item(i).getNamespaceURI()) && !strings.contains(name)) {
                // The id is read from the public static field of android.R.attr with that name; an
                // unknown name throws NoSuchFieldException and stops compile.
                int id = android.R.attr.class.getField(name).getInt(null);
                int at = 0;
                // Linear search for the first id not smaller, keeping both lists sorted ascending
                // and aligned; with ids [10, 30] a new id 20 gives at = 1.
                while (at < attrIds.size() && attrIds.get(at) < id) {
                    at++;
                }
                strings.add(at, name);
                attrIds.add(at, id);
            }
        }
        // Recursion visits every element, so every android name used anywhere gets its id.
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                collectAttrNames((Element) child);
            }
        }
    }

    /**
     * Returns the pool position of s, appending it on first use; strings already present,
     * attribute names included, keep their place.
     */
    private int index(String s) {
        if (!strings.contains(s)) {
            strings.add(s);
        }
        return strings.indexOf(s);
    }

    private void element(Element element) throws ReflectiveOperationException {
        List<Attr> attrs = new ArrayList<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            // Drops xmlns declarations: the namespace travels in the namespace chunks instead.
            if (!"http://www.w3.org/2000/xmlns/".equals(map.item(i).getNamespaceURI())) {
                attrs.add((Attr) map.item(i));
            }
        }
        // By resource id, those without one last: the platform's parser relies on this order.
        attrs.sort((a, b) -> Long.compare(idOf(a), idOf(b)));
        // 16-byte chunk header plus a 20-byte element extension, then 20 bytes per attribute;
        // three attributes give 36 + 60 = 96.
        int size = 36 + 20 * attrs.size();
        ByteBuffer b = buffer(size).putShort((short) 0x0102).putShort((short) 16).putInt(size)
                .putInt(0).putInt(-1).putInt(-1).putInt(index(element.getLocalName()))
                .putShort((short) 20).putShort((short) 20).putShort((short) attrs.size())
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (Attr attr : attrs) {
            String value = attr.getValue().replace("${applicationId}", packageName);
            // A string by default, whose data is its pool index; the branches below pick boolean,
            // reference or flag integer instead.
            int type = 0x03;
            int data = -1;
            if (value.equals("true") || value.equals("false")) {
                type = 0x12;
                // True is stored with all bits set (-1), false as 0.
                data = value.equals("true") ? -1 : 0;
            } else if (value.startsWith("@android:")) {
                type = 0x01;
                // "@android:style/Theme.Translucent" becomes class android.R$style and field
                // Theme_Translucent, whose int is the reference data.
                String[] ref = value.substring(9).split("/");
                data = Class.forName("android.R$" + ref[0]).getField(ref[1].replace('.', '_')).getInt(null);
            } else if (attr.getLocalName().equals("configChanges")) {
                type = 0x11;
                data = 0;
                // Each flag gets an underscore before every capital and is uppercased, so
                // "keyboardHidden|orientation" ORs CONFIG_KEYBOARD_HIDDEN and CONFIG_ORIENTATION;
                // an unknown flag throws NoSuchFieldException.
                for (String flag : value.split("\\|")) {
                    data |= ActivityInfo.class.getField(
                            "CONFIG_" + flag.replaceAll("([A-Z])", "_$1").toUpperCase()).getInt(null);
                }
            }
            // Only string values carry a raw string; typed values set it to -1.
            int raw = type == 0x03 ? index(value) : -1;
            // Attribute record: namespace index or -1, name, raw value, then an 8-byte typed value
            // of size, zero, type and data.
            b.putInt(ANDROID.equals(attr.getNamespaceURI()) ? index(ANDROID) : -1)
                    .putInt(index(attr.getLocalName())).putInt(raw)
                    .putShort((short) 8).put((byte) 0).put((byte) type).putInt(type == 0x03 ? raw : data);
        }
        // The start chunk goes out before the children's chunks, so the node order follows the
        // document.
        nodes.writeBytes(b.array());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                element((Element) child);
            }
        }
        // End chunk: no namespace, then the element's name.
        node(0x0103, -1, index(element.getLocalName()));
    }

    /**
     * The id for android names that lie in the id-bearing head of the pool, else 2^32, which is
     * above every int id, so those attributes sort last.
     */
    private long idOf(Attr attr) {
        int i = strings.indexOf(attr.getLocalName());
        return ANDROID.equals(attr.getNamespaceURI()) && i < attrIds.size() ? attrIds.get(i) : 1L << 32;
    }

    private void node(int type, int first, int second) {
        nodes.writeBytes(buffer(24).putShort((short) type).putShort((short) 16).putInt(24).putInt(0)
                .putInt(-1).putInt(first).putInt(second).array());
    }

    /** Header, string pool (UTF-8), resource map, then the nodes. */
    private void write(OutputStream out) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteBuffer offsets = buffer(4 * strings.size());
        // Each entry holds its character count and byte count in the encoding of length, the UTF-8
        // bytes and a zero; offsets count from the start of the string data.
        for (String s : strings) {
            offsets.putInt(data.size());
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            data.writeBytes(length(s.length()));
            data.writeBytes(length(bytes.length));
            data.writeBytes(bytes);
            data.write(0);
        }
        // Pads the string data to a multiple of four bytes so the chunks after it stay aligned.
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int poolSize = 28 + offsets.capacity() + data.size();
        int mapSize = 8 + 4 * attrIds.size();
        // XML header (type, 8-byte header, total size), then the 28-byte pool header: string
        // count, no styles, the UTF-8 flag 1 << 8, strings start after header and offsets, styles
        // start 0.
        out.write(buffer(36).putShort((short) 0x0003).putShort((short) 8)
                .putInt(8 + poolSize + mapSize + nodes.size())
                .putShort((short) 0x0001).putShort((short) 28).putInt(poolSize).putInt(strings.size())
                .putInt(0).putInt(1 << 8).putInt(28 + offsets.capacity()).putInt(0).array());
        out.write(offsets.array());
        data.writeTo(out);
        // One id per leading pool string, which pairs each android attribute name with its
        // resource id.
        ByteBuffer map = buffer(mapSize).putShort((short) 0x0180).putShort((short) 8).putInt(mapSize);
        for (int id : attrIds) {
            map.putInt(id);
        }
        out.write(map.array());
        nodes.writeTo(out);
    }

    /**
     * One byte up to 127; above that, two bytes with the high bit set on the first, so 200 gives
     * 0x80, 0xC8.
     */
    private static byte[] length(int n) {
        return n > 127 ? new byte[] {(byte) (0x80 | n >> 8), (byte) n} : new byte[] {(byte) n};
    }

    /**
     * Every chunk is built little-endian in an array of exact size; writing past that size throws
     * BufferOverflowException.
     */
    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
