package com.appbrain.adserver;

import com.appbrain.adproto.AdProtos.Network;
import com.appbrain.adproto.AdProtos.Report;
import com.appbrain.cache.AdConfig;
import com.appbrain.cache.AdFormat;
import com.appbrain.cache.CacheProtos.CacheRecord;
import com.appbrain.cache.CacheProtos.PageList;
import com.appbrain.cache.EventSource;
import com.appbrain.cache.ShowRequest;
import com.appbrain.cache.TrackingEvent;
import com.appbrain.integrity.IntegrityProto.IntegrityCheck;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's ad server, which cannot be had here. A small HTTP server on localhost
 * that reads each request the way the SDK's ApiClient sends it (an IntegrityCheck whose token is
 * the endpoint and whose signature is the serialized request) and answers with the SDK's own
 * messages, computed from the request and the data file ({@link AdData}):
 * "ba" the ads of the kind asked for (AdConfig); "ai", "ev" and "up" the settings (CacheRecord);
 * "exp" the experiments (PageList); "mc" the mediation config of a mediated ad id (Report); "ms"
 * an empty answer. A GET of a path with "offerwall" in it gives the offer-wall page, and
 * /icon/RRGGBB.png a placeholder icon of that colour. The SDK is pointed at it by the manifest
 * meta-data "com.appbrain.server" set to the base URL that {@link #start} returns.
 */
public final class AdServer {
    private static final int MAX_ICON_SIZE = 512;
    private final AdData data;
    private HttpServer server;

    public AdServer(AdData data) {
        this.data = data;
    }

    public AdData getData() {
        return data;
    }

    /**
     * Starts listening on localhost; port 0 takes a free one. Returns the base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Arguments: [port [data file]]; without them a free port and the data file that ships with
     * the server.
     */
    public static void main(String[] args) throws IOException {
        AdData data = args.length > 1 ? AdData.load(Paths.get(args[1])) : AdData.load();
        String url = new AdServer(data).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in ad server at " + url
                + " (point the SDK's meta-data com.appbrain.server at it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
        int status = 200;
        String type = "application/x-protobuf";
        byte[] body;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                body = answer(readAll(exchange.getRequestBody()), base);
            } else if (path.startsWith("/icon/") && path.endsWith(".png")) {
                type = "image/png";
                body = icon(path.substring("/icon/".length(), path.length() - ".png".length()),
                        param(query, "s", param(query, "h", "64")));
            } else if (path.contains("offerwall")) {
                type = "text/html; charset=utf-8";
                body = offerWallPage(param(query, "data", null), base).getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
            }
            if (body == null) {
                status = 404;
                type = "text/plain";
                body = ("Not served here: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            status = 400;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + ": " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer to a request of the SDK's ApiClient; null for an endpoint this server does not
     * know.
     */
    private byte[] answer(byte[] request, String base) throws IOException {
        ByteString payload = IntegrityCheck.parseFrom(request).getSignature();
        // The token (field 9) has no getter in the message class.
        switch (field(ByteString.copyFrom(request), 9).toStringUtf8()) {
            case "ba":
                ShowRequest show = ShowRequest.parser().parseFrom(payload);
                return ads(kindOf(show.getSource()), show, base).toByteArray();
            case "ai":
            case "ev":
            case "up":
                return settings().toByteArray();
            case "exp":
                return experiments().toByteArray();
            case "mc":
                return mediation(payload);
            case "ms":
                return new byte[0];
            default:
                return null;
        }
    }

    private static String kindOf(EventSource source) {
        switch (source) {
            case BANNER:
                return "banner";
            case ADLIST_LISTVIEW:
            case IN_STREAM_AD_LISTVIEW:
                return "list";
            default:
                return "interstitial";
        }
    }

    /**
     * The ads of the kind, in AdConfig's parallel lists (as ads/AdItem reads them). The icon is
     * both the image and the icon path (the banners' icon); the locale is the tracking token,
     * which names the request; testMode has the SDK track clicks.
     */
    private AdConfig ads(String kind, ShowRequest request, String base) {
        AdConfig.AdConfigBuilder config = AdConfig.newBuilder().setTestMode(true)
                .setLocale("src=" + request.getSource() + "&idx=" + request.getTtlSeconds());
        for (AdData.Ad ad : data.adsOfKind(kind)) {
            String icon = base + "/icon/" + ad.iconColor + ".png";
            config.addPackageNames(ad.packageName).addCategories(icon).addTags(ad.name)
                    .addExcludedPackages(ad.description).addIncludedPackages(ad.clickUrl)
                    .addPublisherIds(ad.packageName)
                    .addEvents(TrackingEvent.newBuilder().setName(icon).build())
                    .addPlacementTypes(ad.weight);
        }
        return config.build();
    }

    /*
     * CacheRecord, PageList and Report are read-only in the SDK (no setters), so their fields are
     * written by number and read back through their own parsers.
     */

    /** CacheRecord { config (1): PageConfig { items (1): Item { name (1), value (2) } } }. */
    private CacheRecord settings() throws IOException {
        ByteString config = message(out -> {
            for (Map.Entry<String, String> setting : data.settings.entrySet()) {
                out.writeBytes(1, message(item -> {
                    item.writeString(1, setting.getKey());
                    item.writeString(2, setting.getValue());
                }));
            }
        });
        return CacheRecord.parseFrom(message(out -> out.writeBytes(1, config)).toByteArray());
    }

    /** PageList { entries (1): PageEntry { timestamp (1): id, pageCount (2): arm, offsets (3): tags } }. */
    private PageList experiments() throws IOException {
        return PageList.parseFrom(message(out -> {
            for (Map.Entry<Long, String> experiment : data.experiments.entrySet()) {
                String[] values = experiment.getValue().split("\\s+");
                out.writeBytes(1, message(entry -> {
                    entry.writeInt64(1, experiment.getKey());
                    entry.writeInt32(2, Integer.parseInt(values[0]));
                    for (int i = 1; i < values.length; i++) {
                        entry.writeInt32(3, Integer.parseInt(values[i]));
                    }
                }));
            }
        }).toByteArray());
    }

    /**
     * The mediation config of the ad id that the request's format (Banner field 4, an AdFormat)
     * names; empty when that id is not mediated. Report { adapters (2): AdapterInfo { network (1),
     * extra (2): the choice's key, name (3): the adapter's target }, scores (3), count (4): seconds
     * to keep it, label (5): its version }.
     */
    private byte[] mediation(ByteString request) throws IOException {
        AdFormat format = AdFormat.parser().parseFrom(field(request, 4));
        String adId = format.getFormat().name().toLowerCase(Locale.ENGLISH) + "-" + format.getPosition();
        String choices = data.mediation.get(adId);
        if (choices == null) {
            return new byte[0];
        }
        List<String[]> parsed = new ArrayList<>();
        for (String choice : choices.split(";")) {
            parsed.add(choice.trim().split("\\s+", 3));
        }
        return Report.parseFrom(message(out -> {
            for (int i = 0; i < parsed.size(); i++) {
                String[] choice = parsed.get(i);
                ByteString key = ByteString.copyFromUtf8(adId + "/" + i);
                out.writeBytes(2, message(adapter -> {
                    adapter.writeEnum(1, Network.valueOf(choice[0]).getNumber());
                    adapter.writeBytes(2, key);
                    adapter.writeString(3, choice[2]);
                }));
                out.writeFloat(3, Float.parseFloat(choice[1]));
            }
            out.writeInt32(4, data.mediationTtl);
            out.writeString(5, adId + "." + Integer.toHexString(choices.hashCode()));
        }).toByteArray()).toByteArray();
    }

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static ByteString message(Fields fields) throws IOException {
        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteString();
    }

    /** The first length-delimited field of that number in the message; empty when absent. */
    private static ByteString field(ByteString message, int number) throws IOException {
        CodedInputStream in = message.newCodedInput();
        for (int tag; (tag = in.readTag()) != 0; ) {
            if (WireFormat.getTagFieldNumber(tag) == number) {
                return in.readBytes();
            }
            in.skipField(tag);
        }
        return ByteString.EMPTY;
    }

    /** A square of the colour (RRGGBB) as PNG, of the size asked for. */
    private static byte[] icon(String colour, String size) throws IOException {
        int side = Math.max(1, Math.min(MAX_ICON_SIZE, Integer.parseInt(size)));
        int[] pixels = new int[side * side];
        Arrays.fill(pixels, Integer.parseInt(colour, 16));
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, side, side, pixels, 0, side);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The offer-wall page: the "offerwall" ads, shown through the page's JS bridge (ads/
     * OfferWallBridge, named "adApi"): the ads go in with setImpressionParams, getShowableOffers
     * gives the click URLs of those to list, a click goes to appClicked and the close button to
     * close. Opened outside the SDK, the page lists all of them with plain links.
     */
    private String offerWallPage(String request, String base) throws IOException {
        ShowRequest show = ShowRequest.getDefaultInstance();
        if (request != null) {
            // The SDK's "ow" request comes gzipped, in URL-safe base64 (OfferWallScreen.encodeRequest).
            byte[] check;
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(
                    Base64.getUrlDecoder().decode(request)))) {
                check = in.readAllBytes();
            }
            show = ShowRequest.parser().parseFrom(IntegrityCheck.parseFrom(check).getSignature());
        }
        AdConfig ads = ads("offerwall", show, base);
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < ads.getPackageNamesCount(); i++) {
            list.append(i == 0 ? "" : ",").append("{\"name\":").append(json(ads.getTags(i)))
                    .append(",\"description\":").append(json(ads.getExcludedPackages(i)))
                    .append(",\"pkg\":").append(json(ads.getPackageNames(i)))
                    .append(",\"icon\":").append(json(ads.getCategories(i)))
                    .append(",\"click\":").append(json(ads.getIncludedPackages(i))).append('}');
        }
        ByteArrayOutputStream impression = new ByteArrayOutputStream();
        try (OutputStream out = new GZIPOutputStream(impression)) {
            out.write(ads.toByteArray());
        }
        return OFFER_WALL_PAGE.replace("%ADS%", list.append(']'))
                .replace("%TOKEN%", json(ads.getLocale()))
                .replace("%IMPRESSION%", json(Base64.getEncoder().encodeToString(impression.toByteArray())));
    }

    /** A JSON string that is also safe inside a script element. */
    private static String json(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static String param(String query, String name, String fallback) {
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith(name + "=")) {
                    return part.substring(name.length() + 1);
                }
            }
        }
        return fallback;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream body = in) {
            return body.readAllBytes();
        }
    }

    private static final String OFFER_WALL_PAGE = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8">
            <meta name="viewport" content="width=device-width, initial-scale=1">
            <title>More apps</title>
            <style>
            body { font-family: sans-serif; margin: 0; background: #fff; }
            header { display: flex; justify-content: space-between; padding: 12px; background: #eee; }
            a.ad { display: flex; align-items: center; padding: 12px; color: #000;
                   text-decoration: none; border-bottom: 1px solid #ddd; }
            a.ad img { width: 48px; height: 48px; margin-right: 12px; }
            </style></head>
            <body>
            <header><b>More apps</b><button id="close">Close</button></header>
            <div id="ads"></div>
            <script>
            var ads = %ADS%;
            var token = %TOKEN%;
            var api = window.adApi;
            var shown = ads;
            if (api) {
              api.setImpressionParams(%IMPRESSION%);
              var offers = JSON.parse(api.getShowableOffers());
              shown = [];
              for (var i = 0; i < ads.length; i++) {
                if (offers && offers.indexOf(ads[i].click) >= 0) {
                  shown.push(ads[i]);
                }
              }
            }
            function addRow(ad, index) {
              var row = document.createElement('a');
              row.className = 'ad';
              row.href = ad.click;
              var icon = document.createElement('img');
              icon.src = ad.icon + '?s=96';
              var text = document.createElement('div');
              var name = document.createElement('b');
              name.textContent = ad.name;
              var description = document.createElement('div');
              description.textContent = ad.description;
              text.appendChild(name);
              text.appendChild(description);
              row.appendChild(icon);
              row.appendChild(text);
              row.onclick = function () {
                if (!api) {
                  return true;
                }
                api.appClicked(ad.click, ad.pkg, token, ad.pkg, index);
                return false;
              };
              document.getElementById('ads').appendChild(row);
            }
            for (var j = 0; j < shown.length; j++) {
              addRow(shown[j], j);
            }
            document.getElementById('close').onclick = function () {
              if (api) {
                api.close();
              } else {
                history.back();
              }
            };
            </script>
            </body></html>
            """;
}
