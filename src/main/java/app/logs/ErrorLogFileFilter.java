/*
 * Accepts file names that begin with error_log_, followed by at least one digit and then json. For
 * example, error_log_12.json matches, while error_log_.json does not.
 */
package app.logs;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class ErrorLogFileFilter implements FilenameFilter {
  public static final ErrorLogFileFilter INSTANCE = new ErrorLogFileFilter();

  @Override
  public final boolean accept(File dir, String name) {
    return Pattern.compile(String.format("^%s[0-9]+.json$", Arrays.copyOf(new Object[] { "error_log_" }, 1))).matcher(name).matches();
  }
}
