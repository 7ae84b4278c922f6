/*
 * Runs the real XML resource through CacheHandler as plain JUnit, then checks the cached map and
 * DataManager's question generator against it. The @Before step fills the shared static cache for
 * every test, so assertQuestionFrom reads chapter names and verses from the same map the generator
 * draws on.
 */
package com.dravirex.knowquran.DataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravirex.knowquran.caching.CacheHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Quran data and the question rules, on the app's own holy_quran resource, outside Robolectric. */
public class QuranDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File cacheDir;

    @Before
    public void parseAndCacheTheRawResource() throws Exception {
        cacheDir = folder.newFolder();
        CacheHandler.setCacheDir(cacheDir);
        // The path is relative to the working directory, so the test must run from the module
        // directory.
        CacheHandler.setQuranDataFile(new FileInputStream("src/main/res/raw/holy_quran.xml"));
        CacheHandler.cacheQuranDataHashmap();
    }

    @Test
    public void quranDataIsParsedCachedAndReadBackFromTheCacheFile() throws Exception {
        Map<Integer, Map<Integer, String>> data = CacheHandler.getQuranData();
        assertEquals(114, data.size());
        assertEquals("الفاتحة", data.get(1).get(0));
        // Key 0 holds the chapter name and the other keys hold its verses, so the size counts the
        // name as well.
        assertEquals(3, data.get(1).size());
        assertEquals("الناس", data.get(114).get(0));

        // Another cache directory gets a one-chapter file; the first one keeps its own.
        CacheHandler.setCacheDir(folder.newFolder());
        // The second directory gets a one-chapter map, which replaces the in-memory data with a
        // single entry.
        CacheHandler.setQuranDataFile(new ByteArrayInputStream(
                "<Quran><Chapter ChapterID=\"1\" ChapterName=\"x\"><Verse VerseID=\"1\">v</Verse></Chapter></Quran>"
                        .getBytes(StandardCharsets.UTF_8)));
        CacheHandler.cacheQuranDataHashmap();
        assertEquals(1, CacheHandler.getQuranData().size());

        // A later start in the first directory reads its file back, the stream left unread.
        CacheHandler.setCacheDir(cacheDir);
        // An empty stream shows that the data comes from the first directory's file rather than
        // from parsing; the map read back must equal the full one kept in data.
        CacheHandler.setQuranDataFile(new ByteArrayInputStream(new byte[0]));
        CacheHandler.getQuranDataHashmap();
        assertEquals(data, CacheHandler.getQuranData());
    }

    @Test
    public void questionsHaveFourDistinctChoicesWithTheAnswerAndOneOfItsVerses() {
        int[] all = new int[114];
        for (int i = 0; i < all.length; i++) all[i] = i + 1;
        // Makes 300 draws from the whole Quran, each checked by assertQuestionFrom.
        for (int i = 0; i < 300; i++) assertQuestionFrom(all, DataManager.generateQuestion());
    }

    @Test
    public void questionsStayInTheirPool() {
        int[] pool = {1, 2, 78, 114};
        int[] part26 = {46, 47, 48, 49, 50, 51};
        for (int i = 0; i < 100; i++) {
            assertQuestionFrom(pool, DataManager.generateQuestion(pool));
            // Index 25 is expected to draw only chapters 46 to 51, the same run that
            // PartOfMode_Levels gives group 9.
            assertQuestionFrom(part26, DataManager.generateQuestion(25));
        }
    }

    /**
     * The timeout makes a choice loop that cannot find four names fail instead of hanging.
     */
    @Test(timeout = 10000)
    public void aPartWithFewerThanFourChaptersTakesItsOtherChoicesFromTheWholeQuran() {
        int[] all = new int[114];
        for (int i = 0; i < all.length; i++) all[i] = i + 1;
        QuestionData question = DataManager.generateQuestion(1);
        assertQuestionFrom(all, question);
        assertEquals("البقرة", question.getAnswer());
    }

    /**
     * Checks for four distinct choices, all named by chapters in the pool, with the answer among
     * them and the question text found among the values of the answer's chapter.
     */
    private static void assertQuestionFrom(int[] pool, QuestionData question) {
        Map<Integer, Map<Integer, String>> data = CacheHandler.getQuranData();
        HashSet<String> names = new HashSet<>();
        for (int chapter : pool) names.add(data.get(chapter).get(0));
        String[] choices = question.getChoices();
        assertEquals(4, new HashSet<>(Arrays.asList(choices)).size());
        assertTrue(names.containsAll(Arrays.asList(choices)));
        assertTrue(Arrays.asList(choices).contains(question.getAnswer()));
        for (int chapter : pool) {
            if (data.get(chapter).get(0).equals(question.getAnswer()))
                assertTrue(data.get(chapter).containsValue(question.getQuestion()));
        }
    }
}
