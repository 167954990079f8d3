/*
 * Command-line unpacker: args[0] is the output directory and each later argument is an AAR path.
 * An AAR whose base name does not start with androidx. or com.google.android. is first rewritten
 * by one shared jetifier Processor into OUT/name.jetified.aar. The chosen archive's file entries
 * are then copied under OUT/name.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.*;
import java.util.Set;
import java.util.zip.*;

/** Aars.java OUT X.aar...: explode each AAR into OUT/X/, jetifying non-androidx/Google ones. */
@SuppressWarnings("deprecation")
public class Aars {
  public static void main(String[] args) throws Exception {
    Processor jetifier = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, true, null);
    for (int i = 1; i < args.length; i++) {
      File aar = new File(args[i]);
      // "foo-1.0.aar" becomes "foo-1.0", which names both the output folder and the temporary
      // copy.
      String name = aar.getName().replaceFirst("\\.aar$", "");
      File jetified = new File(args[0], name + ".jetified.aar");
      if (!name.matches("(androidx|com\\.google\\.android)\\..*")) {
        jetifier.transform2(Set.of(new FileMapping(aar, jetified)), true, false);
        aar = jetified;
      }
      Path dir = Paths.get(args[0], name);
      try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
          Path p = dir.resolve(e.getName()).normalize();
          // An entry such as "../x" normalizes to a path outside dir and is skipped. Directory
          // entries are skipped because createDirectories builds each file's parents.
          if (!p.startsWith(dir) || e.isDirectory()) continue;
          Files.createDirectories(p.getParent());
          // ZipInputStream ends each read at the current entry, so only that entry's bytes are
          // copied. REPLACE_EXISTING lets a rerun overwrite earlier output.
          Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      jetified.delete();
    }
  }
}
