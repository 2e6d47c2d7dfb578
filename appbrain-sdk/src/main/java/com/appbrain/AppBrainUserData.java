package com.appbrain;

import android.location.Location;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This user data object is used to provide more information about the user.
 */
public class AppBrainUserData {
  /**
   * Keywords are a set, so duplicates added through either add method are stored once; getKeywords
   * returns this same set, not a copy.
   */
  private final Set keywords = new HashSet();
  /**
   * Birth date and location stay null and gender stays UNKNOWN until set; setters accept null and
   * just store it.
   */
  private Date birthDate = null;
  private Gender gender = Gender.UNKNOWN;
  private Location location = null;

  /**
   * Private so instances come only from create, with setters chained by returning this.
   */
  private AppBrainUserData() {
  }

  /**
   * Creates a new object of {@link AppBrainUserData}. Use the set- and add-methods to insert user data.
   */
  public static AppBrainUserData create() {
    return new AppBrainUserData();
  }

  /**
   * The birth date of the user.
   */
  public AppBrainUserData setBirthDate(Date date) {
    this.birthDate = date;
    return this;
  }

  /**
   * The gender of the user.
   */
  public AppBrainUserData setGender(Gender gender) {
    this.gender = gender;
    return this;
  }

  /**
   * Adds a keyword for the user (e.g. the user's interests).
   */
  public AppBrainUserData addKeyword(String keyword) {
    keywords.add(keyword);
    return this;
  }

  /**
   * Adds keywords for the user (e.g. the user's interests).
   */
  public AppBrainUserData addKeywords(Collection keywords) {
    this.keywords.addAll(keywords);
    return this;
  }

  /**
   * The current location of the user.
   */
  public AppBrainUserData setLocation(Location location) {
    this.location = location;
    return this;
  }

  /**
   * The genders.
   */
  public enum Gender {
    /** The gender is unknown */
    UNKNOWN,
    /** The user is considered male */
    MALE,
    /** The user is considered female */
    FEMALE,
  }

  public Date getBirthDate() {
    return birthDate;
  }

  public Set getKeywords() {
    return keywords;
  }

  public Gender getGender() {
    return gender;
  }

  public Location getLocation() {
    return location;
  }
}
