package com.appbrain.adserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the SDK's ad server: the ads and settings it answers with, read from
 * its data file (ads.properties beside this class, or a file given on the command line).
 */
public final class AdData {
    /** One ad of the data file. */
    public static final class Ad {
        public final String name;
        public final String description;
        public final String packageName;
        public final String clickUrl;
        /** Colour (RRGGBB) of the placeholder icon the server draws. */
        public final String iconColor;
        final int weight;
        final Set<String> kinds;

        Ad(Properties file, String prefix) {
            name = file.getProperty(prefix + "name");
            description = file.getProperty(prefix + "description", "");
            packageName = file.getProperty(prefix + "package");
            clickUrl = file.getProperty(prefix + "click");
            iconColor = file.getProperty(prefix + "icon", "808080");
            weight = Integer.parseInt(file.getProperty(prefix + "weight", "1"));
            kinds = new HashSet<>(Arrays.asList(file.getProperty(prefix + "kinds", "").split("\\s+")));
        }
    }

    private final List<Ad> ads = new ArrayList<>();
    /** Sorted by name, so answers do not depend on the file's order. */
    final Map<String, String> settings = new TreeMap<>();
    /** Mediated ad id ("kind-index") to its choices. */
    final Map<String, String> mediation = new TreeMap<>();
    final int mediationTtl;
    /** Experiment id to "arm tag tag...". */
    final Map<Long, String> experiments = new TreeMap<>();

    private AdData(Properties file) {
        // Ads are numbered from 1 without gaps.
        for (int n = 1; file.getProperty("ad." + n + ".name") != null; n++) {
            ads.add(new Ad(file, "ad." + n + "."));
        }
        for (String key : file.stringPropertyNames()) {
            String value = file.getProperty(key).trim();
            if (key.startsWith("setting.")) {
                settings.put(key.substring("setting.".length()), value);
            } else if (key.startsWith("mediation.") && !key.equals("mediation.ttl")) {
                mediation.put(key.substring("mediation.".length()), value);
            } else if (key.startsWith("experiment.")) {
                experiments.put(Long.parseLong(key.substring("experiment.".length())), value);
            }
        }
        mediationTtl = Integer.parseInt(file.getProperty("mediation.ttl", "3600"));
    }

    /** The data file that ships with the server. */
    public static AdData load() throws IOException {
        try (InputStream in = AdData.class.getResourceAsStream("ads.properties")) {
            if (in == null) {
                throw new IOException("ads.properties is not on the classpath");
            }
            return read(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public static AdData load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return read(in);
        }
    }

    private static AdData read(Reader in) throws IOException {
        Properties file = new Properties();
        file.load(in);
        return new AdData(file);
    }

    /**
     * The ads that a request of the kind (banner, interstitial, list, offerwall) gets, in file
     * order.
     */
    public List<Ad> adsOfKind(String kind) {
        List<Ad> result = new ArrayList<>();
        for (Ad ad : ads) {
            if (ad.kinds.contains(kind)) {
                result.add(ad);
            }
        }
        return result;
    }
}
