/*
 * Finds the JVM's Unsafe instance by reflection and records, at class load, whether its byte-array
 * operations and its field-offset and raw-memory operations exist. Callers check
 * isArrayOpsSupported or isFieldOffsetsSupported before using the offsets or putByte. Without
 * Unsafe both flags are false and the offsets are -1.
 */
package com.appbrain.protobuf;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

/**
 * Provides direct access to some methods of Unsafe.
 */
final class UnsafeAccess {
  private static final Unsafe UNSAFE = createUnsafe();
  /**
   * These probes read UNSAFE, so they must stay below it, because static fields initialize in
   * textual order.
   */
  private static final boolean fieldOffsetsSupported = probeFieldOffsetOps();
  private static final boolean arrayOpsSupported = probeArrayOps();
  private static final long BYTE_ARRAY_BASE_OFFSET = arrayOpsSupported ? UNSAFE.arrayBaseOffset(
      byte[].class) : -1;
  private static final long ADDRESS_FIELD_OFFSET;
  static {
    Field addressField = findField(Buffer.class, "address");
    // The offset stays -1 when Buffer has no such field or Unsafe is unavailable.
    ADDRESS_FIELD_OFFSET = addressField != null && UNSAFE != null ? UNSAFE.objectFieldOffset(addressField) : -1;
  }

  static boolean isArrayOpsSupported() {
    return arrayOpsSupported;
  }

  static boolean isFieldOffsetsSupported() {
    return fieldOffsetsSupported;
  }

  static long getByteArrayBaseOffset() {
    return BYTE_ARRAY_BASE_OFFSET;
  }

  /**
   * The offset is an Unsafe offset, so it must already include getByteArrayBaseOffset().
   */
  static void putByte(byte[] targetArray, long offset, byte value) {
    UNSAFE.putByte(targetArray, offset, value);
  }

  private static Unsafe createUnsafe() {
    Unsafe unsafe = null;
    try {
      // Returns the first declared field value that is an Unsafe; any exception during the scan
      // leaves the result null.
      unsafe = AccessController.doPrivileged(new PrivilegedExceptionAction<Unsafe>() {
        public Unsafe run() throws IllegalAccessException {
          Class<Unsafe> unsafeClass = Unsafe.class;
          for (Field field : unsafeClass.getDeclaredFields()) {
            field.setAccessible(true);
            Object unsafeObject = field.get(null);
            if (unsafeClass.isInstance(unsafeObject)) {
              return unsafeClass.cast(unsafeObject);
            }
          }
          return null;
        }
      });
    } catch (Throwable ignored) {
    }
    return unsafe;
  }

  private static boolean probeArrayOps() {
    if (UNSAFE == null) {
      return false;
    }
    try {
      Class cls = UNSAFE.getClass();
      // getMethod throws when this exact signature is absent, which makes the probe return false.
      cls.getMethod("arrayBaseOffset", Class.class);
      cls.getMethod("getByte", Object.class, long.class);
      cls.getMethod("putByte", Object.class, long.class, byte.class);
      cls.getMethod("getLong", Object.class, long.class);
      cls.getMethod("copyMemory", Object.class, long.class, Object.class, long.class, long.class);
    } catch (Throwable e) {
      return false;
    }
    return true;
  }

  private static boolean probeFieldOffsetOps() {
    if (UNSAFE == null) {
      return false;
    }
    try {
      Class cls = UNSAFE.getClass();
      cls.getMethod("objectFieldOffset", Field.class);
      cls.getMethod("getByte", long.class);
      cls.getMethod("getLong", Object.class, long.class);
      cls.getMethod("putByte", long.class, byte.class);
      cls.getMethod("getLong", long.class);
      cls.getMethod("copyMemory", long.class, long.class, long.class);
    } catch (Throwable e) {
      return false;
    }
    return true;
  }

  /**
   * Returns null instead of throwing when the field is missing or cannot be made accessible.
   */
  private static Field findField(Class<?> clazz, String fieldName) {
    try {
      Field declaredField = clazz.getDeclaredField(fieldName);
      declaredField.setAccessible(true);
      return declaredField;
    } catch (Throwable ignored) {
    }
    return null;
  }
}
