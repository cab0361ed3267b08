/*
 * Prepares the compiled Android inputs the tests need, in three steps that must run in this order.
 * The first loop fills three accumulators: mainNames (read only), resDirs and packages. It uses
 * mainNames to decide, for each AAR, where its classes go and whether its resources count. The
 * aapt step then consumes resDirs and packages. The config step runs only if aapt succeeded. All
 * relative paths, such as src/main, resolve against the working directory, so the step must be
 * started from the project root.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by Maven: java build/PrepareAndroid.java target).
 * Unpacks the AARs that maven-dependency-plugin copied (classes into target/classes, test-only
 * ones into target/test-aar-classes), runs aapt once to make R for the app, the payonerecharge copy
 * and every library package, plus the resource apk, and writes the test config Robolectric reads.
 */
public class PrepareAndroid {

    /**
     * Passed to aapt with -I so app resources can reference framework resources. The path is
     * absolute and has to exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the first double-quoted package attribute of a manifest. For example,
     * package="a.b.lib" yields a.b.lib.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // args[0] is the target folder, and running without it throws. The path is made absolute,
        // so the apk path written into the properties does not depend on how the folder was given.
        File target = new File(args[0]).getAbsoluteFile();
        File aars = new File(target, "aars");
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File testAarClasses = new File(target, "test-aar-classes");
        // Membership here decides both where an AAR's classes go and whether its res folder and
        // package are collected.
        Set<String> mainNames = new LinkedHashSet<>(list(new File(aars, "main")));
        List<String> resDirs = new ArrayList<>();
        // Insertion-ordered and free of duplicates, so a package named by two AARs appears only
        // once in --extra-packages.
        Set<String> packages = new LinkedHashSet<>();
        packages.add("com.mobile.bonrix.payonerecharge");

        for (String name : list(new File(aars, "all"))) {
            // Each AAR is extracted into its own folder under aars/x, named by its file name
            // without .aar.
            File dir = new File(aars, "x/" + name.replace(".aar", ""));
            unzip(new File(aars, "all/" + name), dir);
            File out = mainNames.contains(name) ? classes : testAarClasses;
            unzipJar(new File(dir, "classes.jar"), out);
            File[] libs = new File(dir, "libs").listFiles();
            if (libs != null) {
                for (File lib : libs) unzipJar(lib, out);
            }
            // Test-only AARs stop here, so their resources and packages never reach aapt.
            if (!mainNames.contains(name)) continue;
            File res = new File(dir, "res");
            String[] kinds = res.list();
            // A missing or empty res folder is skipped rather than passed to aapt.
            if (kinds != null && kinds.length > 0) resDirs.add(res.getPath());
            File manifest = new File(dir, "AndroidManifest.xml");
            if (manifest.exists()) {
                Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
                // A manifest without a package attribute contributes nothing.
                if (m.find()) packages.add(m.group(1));
            }
        }

        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        File apk = new File(target, "resources.ap_");
        // -J writes the R sources into gen, and -m makes package folders for them there. -F writes
        // the packed resources, and -f overwrites outputs from an earlier run.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen.getPath(), "-F", apk.getPath(),
                "-S", "src/main/res"));
        // Library res folders follow the app's own, in sorted AAR order. --auto-add-overlay lets
        // them add resources the earlier folders lack.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // aapt writes an extra R class for each listed package. The list is colon-separated, for
        // example pkg.a:pkg.b.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt run stops the build before the test config is written, so no stale config
        // points at a missing apk.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Written into test-classes, so it is found on the test classpath under this resource
        // path.
        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String props = "android_resource_apk=" + apk.getPath() + "\n"
                + "android_merged_manifest=" + new File("src/main/AndroidManifest.xml").getAbsolutePath() + "\n"
                + "android_merged_assets=" + new File(target, "assets").getPath() + "\n"
                + "android_custom_package=com.mobile.bonrix.esendrs\n";
        Files.write(config.toPath(), props.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns only the .aar names in dir, in natural string order. A missing folder gives an empty
     * list. The sort fixes the extraction order, so when two AARs hold the same class file, the
     * copy from the later name wins.
     */
    static List<String> list(File dir) {
        List<String> names = new ArrayList<>();
        String[] all = dir.list();
        if (all != null) {
            for (String n : all) if (n.endsWith(".aar")) names.add(n);
        }
        names.sort(null);
        return names;
    }

    static void unzipJar(File jar, File out) throws IOException {
        // An AAR need not carry classes.jar or a libs folder, so a missing jar is skipped without
        // error.
        if (jar.exists()) unzip(jar, out);
    }

    /**
     * Extracts every file entry into out, creating parent folders and overwriting files already
     * there.
     */
    static void unzip(File zip, File out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = in.getNextEntry()) != null) {
                File f = new File(out, e.getName());
                // Entries whose canonical path does not start with the canonical path of out are
                // skipped without error.
                if (!f.getCanonicalPath().startsWith(out.getCanonicalPath())) continue;
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Jar manifests are never copied, so unpacking many jars into one folder leaves no
                // META-INF/MANIFEST.MF from any of them.
                if (e.getName().equals("META-INF/MANIFEST.MF")) continue;
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) o.write(buf, 0, n);
                }
            }
        }
    }
}
