/*
 * Runs each example program's main against a local JsonServer on a free port, captures what it
 * prints, and matches it against the data file. Some programs do not take the server address as an
 * argument, so setup sends their HTTP requests to this server by setting http.proxyHost and
 * http.proxyPort, and teardown clears both so later tests connect directly. The run helper swaps
 * System.out for a UTF-8 buffer and restores it in finally, so a program that throws cannot leave
 * output redirected.
 */
package jp.almero.base.scines.JSON.test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import jsonserver.JsonServer;

/**
 * Each example program's main against the JSON server stand-in. The programs that name the server
 * in their code reach it through the proxy setting.
 *
 */
public class ProgramsTest {
    private static HttpServer server;
    /**
     * Server root URL, passed to the programs that take the server as their first argument.
     */
    private static String base;

    /**
     * Lets a lambda that wraps main throw checked exceptions, which Runnable does not allow.
     */
    private interface Program {
        void run() throws Exception;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port, and DATA is a path relative to the project root, so the tests
        // must run from there.
        server = JsonServer.start(0, JsonServer.DATA);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static String run(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer before it is read back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void testJSONTest() throws Exception {
        String printed = run(() -> JSONTest.main(new String[0]));
        assertThat(printed, containsString("name: Mouse phenotype ontology\n"));
        assertThat(printed, containsString("language: en\n"));
        // Also calls the two helpers directly: the third element of the array has lang en, and the
        // list holds five items.
        assertThat(new JSONTest().testArray().getJSONObject(2).getString("lang"), is("en"));
        assertThat(new JSONTest().testObject().getJSONArray("list").size(), is(5));
    }

    @Test
    public void testSimpleTest() throws Exception {
        assertThat(run(() -> SimpleTest.main(new String[0])), containsString("name: Mouse phenotype ontology\n"));
    }

    @Test
    public void testGenomeSequenceTest() throws Exception {
        // bases 4 to 12 of ATGCGTACGTTAGCCGATAAGCTTGCA are CGTACGTTA; the gene is on the minus strand
        assertThat(run(() -> GenomeSequenceTest.main(new String[0])), is("DNA sequence: TAACGTACG\n"));
    }

    @Test
    public void testGenotypeInference() throws Exception {
        String printed = run(() -> GenotypeInference.main(new String[]{base, "cria110s1ria110s188i"}));
        // Mouse 188 must show two inferred genotypes, and no third inference heading may appear.
        assertThat(printed, containsString("Mouse 188(cria110s1ria110s188i)\n\t --- inferred genotype --->  T/+(cria110s6ria110s1i)"));
        assertThat(printed, containsString("Mouse 188(cria110s1ria110s188i)\n\t --- inferred genotype --->  Sd/+(cria110s6ria110s2i)"));
        assertThat(printed, not(containsString("Inference(3)")));
    }

    @Test
    public void testMousePhenotypeIntegrationTestClassMode() throws Exception {
        String printed = run(() -> MousePhenotypeIntegrationTest.main(new String[0]));
        // With no arguments the program runs in class mode, and the limit of 1 prints only the
        // first of the two knockout mice, as the check for Knockout mouse 2 below confirms.
        assertThat(printed, containsString("Class: Knockout mouse (cria109s4i)===="));
        assertThat(printed, containsString("2 instances found. (limit: 1)\nKnockout mouse 1 (cria109s4ria109s1i)\n"
                + "\t ---label (prib23s10i)---> Kinked tail knockout (Literal)\n"
                + "\t ---body weight (prib23s11i)---> 25 (Literal)\n"
                + "\t ---measured trait (prib23s58i)---> Short tail (cria110s2ria110s5i)\n"));
        assertThat(printed, containsString("Class: Phenotype record (cria110s4i)"));
        assertThat(printed, not(containsString("Knockout mouse 2")));
    }

    @Test
    public void testMousePhenotypeIntegrationTestInstanceMode() throws Exception {
        // The "i" argument selects instance mode, which prints only that instance's statements
        // followed by two blank lines, so the whole output is compared.
        String printed = run(() -> MousePhenotypeIntegrationTest.main(new String[]{base, "i", "cria109s4ria109s2i"}));
        assertThat(printed, is("Knockout mouse 2 (cria109s4ria109s2i)\n"
                + "\t ---label (prib23s10i)---> Wild-type littermate (Literal)\n"
                + "\t ---body weight (prib23s11i)---> 27 (Literal)\n\n\n"));
    }

    @Test
    public void testProteinSequenceTest() throws Exception {
        String printed = run(() -> ProteinSequenceTest.main(new String[0]));
        assertThat(printed, containsString("Protein sequence of Protein 2 : MKSW\n"));
        // MKSW then MDRG, one codon a residue
        assertThat(printed, containsString("Combined Sequence: atgaaaagttggatggatcgtggt\n"));
    }
}
