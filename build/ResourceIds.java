/*
 * Reads the committed R.java into a map of resource type to name to id, and uses that map in two
 * ways. pin scans the resource tree for every name a build would define and writes a public.xml
 * entry carrying the committed id for each one. check parses an R.java found under target/aapt-r,
 * the directory pin creates, and requires each of its ints and styleable arrays to agree with the
 * committed file. Both modes start from the same map, which main builds with ints.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Keeps the resource ids of the committed R.java.
 * "pin": writes target/pinned-res/values/public.xml, which pins every resource under src/main/res to the id
 * R.java gives it (a resource that R.java lacks fails the build).
 * "check": compares the R.java that aapt generated (target/aapt-r) with the committed one.
 */
public class ResourceIds {
    static final Path R_JAVA = Path.of("src/main/java/cn/melvoto/zlshop/R.java");
    static final Path RES = Path.of("src/main/res");
    /**
     * Captures each nested class name and its body. The body is taken lazily up to the first line
     * whose first non-blank character is a closing brace.
     */
    static final Pattern CLASS = Pattern.compile("static final class (\\w+) \\{(.*?)\\n\\s*\\}", Pattern.DOTALL);
    /**
     * Accepts hex or decimal values, because Long.decode in ints reads both. int[] declarations
     * never match, because a bracket follows int.
     */
    static final Pattern INT = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    static final Pattern ARRAY = Pattern.compile("int\\[\\] (\\w+)\\s*=\\s*\\{([^}]*)\\}");
    /**
     * Groups: 1 is the tag, 2 and 4 are the attributes before and after name, and 3 is the name. A
     * name holding a colon or quote never matches, so those names are skipped.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|attr|integer|bool|array|string-array|integer-array|item|plurals|enum|flag)\\b([^>]*?)\\bname=\"([^\":]+)\"([^>]*)>");
    static final Pattern TYPE = Pattern.compile("type=\"(\\w+)\"");
    /**
     * Ids declared inline with @+id in any XML file, layout and values alike.
     */
    static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    /**
     * A first argument is required. Anything other than pin runs check.
     */
    public static void main(String[] args) throws IOException {
        Map<String, Map<String, Long>> committed = ints(Files.readString(R_JAVA));
        if (args[0].equals("pin")) {
            pin(committed);
        } else {
            check(committed);
        }
    }

    /**
     * Returns class name mapped to field name mapped to value, both sorted. A class name seen
     * twice merges into one map. For example, a class string holding int app_name = 0x7f0a0001;
     * yields string -> {app_name -> 0x7f0a0001}.
     */
    static Map<String, Map<String, Long>> ints(String java) {
        Map<String, Map<String, Long>> types = new TreeMap<>();
        Matcher c = CLASS.matcher(java);
        while (c.find()) {
            Map<String, Long> names = types.computeIfAbsent(c.group(1), k -> new TreeMap<>());
            Matcher m = INT.matcher(c.group(2));
            while (m.find()) {
                names.put(m.group(1), Long.decode(m.group(2)));
            }
        }
        return types;
    }

    static void pin(Map<String, Map<String, Long>> committed) throws IOException {
        Map<String, TreeMap<String, Boolean>> used = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(RES)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path file : files) {
            // Qualifiers are dropped: drawable-hdpi gives drawable, and values-zh gives values.
            String dir = file.getParent().getFileName().toString().split("-")[0];
            // Everything from the first dot is removed, so bg.9.png becomes bg.
            String name = file.getFileName().toString().replaceFirst("\\..*$", "");
            // Non-XML files get empty text, so they contribute only their file name and no @+id
            // ids.
            String text = file.toString().endsWith(".xml") ? Files.readString(file, StandardCharsets.UTF_8) : "";
            if (dir.equals("values")) {
                Matcher m = VALUE.matcher(text);
                while (m.find()) {
                    // array, string-array and integer-array all become array, and enum and flag
                    // become id. Every other tag keeps its own name.
                    String type = m.group(1).endsWith("array") ? "array"
                            : m.group(1).equals("enum") || m.group(1).equals("flag") ? "id" : m.group(1);
                    // item and plurals tags count only when they carry a type attribute, whose
                    // value then becomes the type. Without one, the tag is skipped.
                    if (type.equals("item") || type.equals("plurals")) {
                        Matcher t = TYPE.matcher(m.group(2) + m.group(4));
                        if (!t.find()) {
                            continue;
                        }
                        type = t.group(1);
                    }
                    // Dots become underscores to match the R.java field name, so Theme.App is
                    // looked up as Theme_App. Only the sorted keys matter; the true value is never
                    // read.
                    used.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(3).replace('.', '_'), true);
                }
            } else {
                // Every file outside values names one resource. The same name under several
                // qualified directories collapses into one key.
                used.computeIfAbsent(dir, k -> new TreeMap<>()).put(name, true);
            }
            // Runs for values files too, so an @+id inside a value also pins an id.
            Matcher id = NEW_ID.matcher(text);
            while (id.find()) {
                used.computeIfAbsent("id", k -> new TreeMap<>()).put(id.group(1), true);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        List<String> unknown = new ArrayList<>();
        used.forEach((type, names) -> names.keySet().forEach(name -> {
            // A type absent from R.java gives an empty map rather than null, so the name is simply
            // reported as unknown.
            Long id = committed.getOrDefault(type, Map.of()).get(name);
            if (id == null) {
                unknown.add(type + "/" + name);
                return;
            }
            // Ids are written as eight hex digits; for example, 2131361793 becomes 0x7f0a0001.
            xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            if (type.equals("id")) {
                // Each id also gets an item declaration of type id in the same file.
                xml.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", name));
            }
        }));
        // All unknown names are collected before throwing, so one run lists them all and writes no
        // public.xml.
        if (!unknown.isEmpty()) {
            throw new IllegalStateException("resources that R.java does not hold: " + unknown);
        }
        Path out = Path.of("target/pinned-res/values/public.xml");
        Files.createDirectories(out.getParent());
        Files.createDirectories(Path.of("target/aapt-r"));
        Files.writeString(out, xml.append("</resources>\n"));
    }

    static void check(Map<String, Map<String, Long>> committed) throws IOException {
        Path generated;
        try (Stream<Path> walk = Files.walk(Path.of("target/aapt-r"))) {
            // The first R.java found is used. If there is none, orElseThrow throws
            // NoSuchElementException.
            generated = walk.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
        }
        String java = Files.readString(generated);
        List<String> wrong = new ArrayList<>();
        // Only names present in aapt's output are checked. A committed entry that aapt did not
        // generate is not reported, and a missing committed value gives null, which id.equals
        // rejects.
        ints(java).forEach((type, names) -> names.forEach((name, id) -> {
            if (!id.equals(committed.getOrDefault(type, Map.of()).get(name))) {
                wrong.add(type + "." + name);
            }
        }));
        Map<String, Long> attrs = committed.getOrDefault("attr", Map.of());
        String mine = Files.readString(R_JAVA);
        Matcher a = ARRAY.matcher(java);
        while (a.find()) {
            Matcher own = Pattern.compile("int\\[\\] " + a.group(1) + "\\s*=\\s*\\{([^}]*)\\}").matcher(mine);
            // An array missing from the committed file yields empty text, which splits into one
            // empty element. That produces the expected text ",", which only an empty generated
            // array matches.
            String expected = own.find() ? own.group(1) : "";
            StringBuilder ids = new StringBuilder();
            for (String attr : expected.split(",")) {
                // Symbolic entries such as R.attr.foo become the committed attr id in hex.
                // Anything else, such as a literal, is kept as written.
                Long id = attrs.get(attr.trim().replace("R.attr.", ""));
                ids.append(id == null ? attr.trim() : String.format("0x%08x", id)).append(',');
            }
            // Both sides end in a comma, and the generated list has its whitespace removed. For
            // example, committed { R.attr.a, 0x7f010005 } with a = 0x7f010000 gives
            // 0x7f010000,0x7f010005, and the generated text must equal that exactly, including
            // lowercase hex.
            if (!ids.toString().equals(a.group(2).replaceAll("\\s", "") + ",")) {
                wrong.add("styleable." + a.group(1));
            }
        }
        if (!wrong.isEmpty()) {
            throw new IllegalStateException("aapt's R differs from the committed R.java: " + wrong);
        }
    }
}
