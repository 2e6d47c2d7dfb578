/*
 * Resolves the list of endpoint URLs for a request type. A Builder collects a base URL, a suffix
 * and optional property keys; build copies them into an immutable UrlBuilder, and toBuilder copies
 * them back so variants can be made. Each call to getUrls or toString resolves afresh. An override
 * value, when present, is split as it is. Otherwise the configured URL list and suffix are looked
 * up, split on commas, and the suffix is appended to each URL.
 */
package com.appbrain.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs the logic to determine which URLs should be used for a certain
 * type of request.
 */
public final class UrlBuilder {
  public interface UrlSource {
    String get();
  }

  public static Builder builder(String baseUrl) {
    return new Builder(baseUrl);
  }

  public static final class Builder {
    private final String baseUrl;
    private String suffix;
    private int version;
    private boolean secure;
    private String configKey;
    private String testKey;
    private String overrideKey;
    private UrlSource urlSource;
    private boolean testable;

    private Builder(String baseUrl) {
      this.baseUrl = baseUrl;
    }

    /**
     * Sets the default suffix that is appended to each URL.
     */
    public Builder setSuffix(String suffix) {
      this.suffix = suffix;
      return this;
    }

    /** Sets the version. */
    public Builder setVersion(int version) {
      this.version = version;
      return this;
    }

    /** Marks the URL as secure. */
    public Builder setSecure() {
      secure = true;
      return this;
    }

    public Builder setConfigKey(String configKey) {
      this.configKey = configKey;
      return this;
    }

    public Builder setTestKey(String testKey) {
      this.testKey = testKey;
      return this;
    }

    public UrlBuilder build() {
      return new UrlBuilder(this);
    }
  }

  private final String baseUrl;
  private final String suffix;
  private final int version;
  private final boolean secure;
  private final String configKey;
  private final String testKey;
  private final String overrideKey;
  private final UrlSource urlSource;
  private final boolean testable;

  private UrlBuilder(Builder builder) {
    this.baseUrl = builder.baseUrl;
    this.suffix = builder.suffix;
    this.version = builder.version;
    this.secure = builder.secure;
    this.configKey = builder.configKey;
    this.testKey = builder.testKey;
    this.overrideKey = builder.overrideKey;
    this.urlSource = builder.urlSource;
    this.testable = builder.testable;
  }

  /**
   * Copies every field, including overrideKey, urlSource and testable, which have no Builder
   * setters, so a derived builder keeps them.
   */
  public Builder toBuilder() {
    Builder builder = new Builder(baseUrl);
    builder.suffix = suffix;
    builder.version = version;
    builder.secure = secure;
    builder.configKey = configKey;
    builder.testKey = testKey;
    builder.overrideKey = overrideKey;
    builder.urlSource = urlSource;
    builder.testable = testable;
    return builder;
  }

  private List resolveUrls() {
    // The null default leaves overrideUrls null when there is no override key or no stored value,
    // so the normal path is taken.
    String overrideUrls = resolveValue(overrideKey, null);
    List list;
    if (overrideUrls == null) {
      String urls = resolveValue(configKey, baseUrl);
      // The property under testKey can replace the suffix; otherwise the builder's suffix is used.
      String urlSuffix = resolveValue(testKey, suffix);
      list = splitUrls(urls, urlSuffix);

    } else {
      // Override URLs are used verbatim, with no suffix.
      list = splitUrls(overrideUrls, null);
    }
    return list;
  }

  /**
   * Returns the resolved URLs.
   */
  public List getUrls() {
    return resolveUrls();
  }

  @Override
  public String toString() {
    // Only the first resolved URL is returned.
    return (String) resolveUrls().get(0);
  }

  /**
   * Splits a comma-separated list of URLs and appends the suffix to each of
   * them, if given.
   *
   * @param url A comma-separated list of URLs
   * @param suffix Suffix appended to each URL, or null.
   */
  private List splitUrls(String url, String suffix) {
    String[] urls = url.split(",");
    List result = new ArrayList(urls.length);
    for (String part : urls) {
      // In testable mode, a part that does not start with "https" stops resolution with
      // IllegalStateException.
      if (testable && !part.startsWith("https")) {
        throw new IllegalStateException("TestableUrl does not use https: "
            + part);
      }
      if (suffix == null) {
        result.add(part);
      } else {
        result.add(part + suffix);
      }
    }
    return result;
  }

  private String resolveValue(String propKey, String defaultUrl) {
    // Without a key no lookup happens, and the default is returned as given.
    if (propKey == null) {
      return defaultUrl;
    }
    String url = null;
    // A UrlSource, when set, answers for every key alike, ignoring propKey and the default, and
    // its result is returned even if null.
    if (urlSource != null) {
      url = urlSource.get();
    } else {
      url = AppState.getInstance().getProperties().getString(propKey, defaultUrl);
    }
    return url;
  }
}
