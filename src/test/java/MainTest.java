import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs Main as the program does, on small sources.
public class MainTest
{
    // Where the sources are written
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // What the last run printed on standard error
    private String err;

    // Write source to a file, run Main on it with the options
    // and return what it printed on standard output.
    private String imports(String source, String option) throws Exception
    {
        File f = folder.newFile();
        Files.writeString(f.toPath(), source);
        String[] args = option == null ? new String[] { f.getPath() } : new String[] { option, f.getPath() };
        return run(args, 0);
    }

    // Run Main with args, check its exit status and return its output.
    private String run(String[] args, int status)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        assertEquals(status, Main.run(args, new PrintStream(out, true), new PrintStream(errBytes, true)));
        err = errBytes.toString();
        return out.toString().replace(System.lineSeparator(), "\n");
    }

    // Used imports are printed, unused ones are not.
    @Test
    public void plainRun() throws Exception
    {
        assertEquals("import java.io.File;\nimport java.util.Map;\n",
            imports("import java.util.*; import java.io.File; import java.net.URL;\n"
                + "class A { Map<String, File> m; void f() { System.out.println(m); } }", null));
    }

    // A name that two recorded packages hold stays single.
    @Test
    public void onDemand() throws Exception
    {
        assertEquals("import java.awt.*;\nimport java.util.*;\nimport java.util.List;\n",
            imports("import java.util.*; import java.awt.*;\nclass A { List l; Color c; Map m; }", "-ondemand"));
    }

    // java.lang types are printed on request.
    @Test
    public void javaLang() throws Exception
    {
        assertEquals("import java.lang.String;\nimport java.util.Map;\n",
            imports("import java.util.*;\nclass A { String s; Map m; }", "-javalang"));
    }

    // Types of the file's own package are printed on request.
    @Test
    public void samePackage() throws Exception
    {
        assertEquals("import java.util.ArrayList;\n",
            imports("package java.util;\nclass A { ArrayList a; }", "-package"));
    }

    // No file gives the usage line.
    @Test
    public void usage()
    {
        assertEquals("", run(new String[] { "-ondemand" }, 1));
        assertTrue(err.startsWith("usage:"));
    }

    // A missing file and a parse error give one line naming the file.
    @Test
    public void unreadableSources() throws Exception
    {
        File missing = new File(folder.getRoot(), "Missing.java");
        run(new String[] { missing.getPath() }, 1);
        assertTrue(err.startsWith(missing.getPath() + ": "));
        assertEquals(1, err.split("\n").length);

        File bad = folder.newFile("Bad.java");
        Files.writeString(bad.toPath(), "class A {\n    void f( }\n");
        run(new String[] { bad.getPath() }, 1);
        assertTrue(err, err.startsWith(bad.getPath() + ": line 2, column 11: Parse error."));
        assertEquals(1, err.split("\n").length);
    }

    // A field or local named like a class is not imported when used as
    // an expression, but is when used as a type; a class found through
    // an on-demand import must be public.
    @Test
    public void resolutionRules() throws Exception
    {
        assertEquals("",
            imports("import java.awt.*;\nclass A { int Color; int f() { int Point = 1; return Color + Point.x; } }", null));
        assertEquals("import java.awt.Point;\n",
            imports("import java.awt.*;\nclass A { int Color; Point p; }", null));
        assertEquals("import java.util.HashMap;\n",
            imports("import java.util.*;\nclass A { RegularEnumSet s; HashMap m; }", null));
    }

    // Member classes inherited by a super type are in scope, also when
    // the super type is in java.lang or written with its qualified name.
    @Test
    public void inheritedMemberClass() throws Exception
    {
        assertEquals("import java.awt.Point;\nimport java.lang.String;\n",
            imports("import java.awt.Point;\nclass Spot extends Point { Double scale; String label; }", "-javalang"));
        String worker = "import javax.swing.plaf.nimbus.*;\nclass Worker extends Thread { State s; }";
        assertEquals("import java.lang.Thread;\n", imports(worker, "-javalang"));
        assertEquals("", imports(worker, null));
        assertEquals("",
            imports("package shapes;\nclass Spot extends java.awt.Point { Double scale; }", "-javalang"));
    }
}
