// Build step run by exec-maven-plugin (java tools/Prep.java key=value ...): unpacks the AARs that
// Maven resolves onto the class path, runs aapt over the app's resources with the AARs' resources as
// overlays (R.java and resources.ap_ from one run), and writes Robolectric's test_config.properties.
// Support-library era artifacts are first rewritten to AndroidX with jetifier.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

/**
 * Prepares the build's resources and class files before compilation. main reads key=value
 * arguments, jetifies the matching jars and AARs, extracts jar classes into target/classes, and
 * unpacks each AAR, gathering its res directory and manifest package. It then runs aapt once over
 * the app's resources with those directories as overlays, producing R.java and resources.ap_. If
 * the app's R.java changed, it deletes the compiled app and test classes, then writes the
 * Robolectric properties pointing at the manifest and resources.ap_.
 */
public class Prep {
    /**
     * Matched against the archive's file name only; anything else is used as resolved.
     */
    static final Pattern JETIFY = Pattern.compile("glide-3.*|library-3\\.1\\.0\\.aar|pagerslidingtabstrip-.*");
    // card.io's classes are class version 51 without the stack map frames the JVM's verifier asks of
    // version 51 and up (a VerifyError); marked version 50, they get the verifier that infers types.
    static final String NO_FRAMES = "android-sdk-5.4.2";
    /**
     * Manifest packages never added to --extra-packages, so aapt writes no R class for them.
     */
    static final Set<String> KEEP_OWN_R = Set.of("androidx.cardview", "androidx.lifecycle.viewmodel.savedstate");

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Splits at the first '=', so values may contain '='; an argument without '=' throws.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        Path base = Paths.get(a.get("basedir")), target = base.resolve("target");
        List<String> main = split(a.get("aars")), test = new ArrayList<>(split(a.get("testAars")));
        // An AAR on both lists is unpacked only once, with the main classes and resources.
        test.removeAll(main);
        for (String jar : split(a.get("jars"))) unzip(jetify(jar, target), target.resolve("classes"), "META-INF/");
        // From here the main list holds the jetified paths, so unpack reads the rewritten
        // archives.
        main.replaceAll(aar -> jetify(aar, target).toString());
        // The app names androidx.navigation.ui.R (navigation-ui is not on the class path): aapt writes it too.
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>(List.of("androidx.navigation.ui"));
        for (String aar : main) unpack(aar, target, target.resolve("classes"), resDirs, packages);
        // Test-only AARs pass null lists: their classes reach test-classes but their resources and
        // packages stay out of aapt.
        for (String aar : test) unpack(aar, target, target.resolve("test-classes"), null, null);

        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        Path appR = r.resolve("com/cydavia/buxi/user/R.java");
        // Read before aapt overwrites the file; null on a first build, which then deletes nothing.
        String idsBefore = Files.exists(appR) ? Files.readString(appR) : null;
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", a.get("framework"), "-J", r.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Each AAR res directory follows the app's own -S; with --auto-add-overlay, resources they
        // add are accepted.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // aapt writes the same R class into every listed package, colon-separated.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // javac inlines the ids into the app's classes: when they change, those are compiled afresh.
        if (idsBefore != null && !idsBefore.equals(Files.readString(appR))) {
            for (String dir : List.of("classes/com/cydavia", "test-classes/com/cydavia")) {
                if (!Files.exists(target.resolve(dir))) continue;
                try (var files = Files.walk(target.resolve(dir))) {
                    // Reverse order lists each directory after its contents, so it is already
                    // empty when deleted.
                    for (Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
                }
            }
        }

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.cydavia.buxi.user\n");
    }

    static Path jetify(String file, Path target) {
        // The output keeps the input's file name, so unpack derives the same target/aar directory
        // either way.
        Path from = Paths.get(file), to = target.resolve("jetified").resolve(from.getFileName());
        if (!JETIFY.matcher(from.getFileName().toString()).matches()) return from;
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Set.of(new FileMapping(from.toFile(), to.toFile())), true, false);
        return to;
    }

    static List<String> split(String file) throws IOException {
        List<String> out = new ArrayList<>();
        // The argument is either a .txt file holding a path-separator list or the list itself;
        // entries not ending in .aar or .jar are dropped.
        String s = file.endsWith(".txt") ? Files.readString(Paths.get(file)).trim() : file;
        if (!s.isEmpty()) for (String x : s.split(File.pathSeparator)) if (x.endsWith(".aar") || x.endsWith(".jar")) out.add(x);
        return out;
    }

    static void unpack(String aar, Path target, Path classes, List<String> resDirs, List<String> packages) throws IOException {
        // For example "foo-1.0.aar" unpacks into target/aar/foo-1.0.
        String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
        Path dir = target.resolve("aar/" + name);
        unzip(Paths.get(aar), dir, null);
        if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, "META-INF/");
        // Runs after classes.jar is extracted, since it rewrites those extracted copies in place.
        if (name.equals(NO_FRAMES)) version50(dir.resolve("classes.jar"), classes);
        Path libDir = dir.resolve("libs");
        if (Files.isDirectory(libDir)) try (DirectoryStream<Path> libs = Files.newDirectoryStream(libDir, "*.jar")) {
            for (Path jar : libs) unzip(jar, classes, "META-INF/");
        }
        if (resDirs == null) return;
        if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
        Path rtxt = dir.resolve("R.txt");
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // A non-empty R.txt marks a library with resources; duplicate packages are added once.
            if (m.find() && !KEEP_OWN_R.contains(m.group(1)) && !packages.contains(m.group(1))) packages.add(m.group(1));
        }
    }

    static void version50(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // The jar only supplies entry names; the bytes come from the copy already in
                // classes.
                byte[] b = Files.readAllBytes(classes.resolve(e.getName()));
                // Bytes 6 and 7 of a class file hold its big-endian major version, here set to 50.
                b[6] = 0; b[7] = 50;
                Files.write(classes.resolve(e.getName()), b);
            }
        }
    }

    static void unzip(Path zip, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because createDirectories below makes each file's
                // parents.
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a later archive overwrite an earlier class of the same
                // name, so extraction order decides which copy remains.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
