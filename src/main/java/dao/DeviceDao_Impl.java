/*
 * Room's implementation of DeviceDao, which has nothing to run. It needs no type converters, so
 * the list is empty.
 */
package dao;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
