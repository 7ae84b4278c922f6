package com.dravirex.knowquran.DataUtils;

import com.dravirex.knowquran.caching.CacheHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class DataManager
{
	/**
	 * Row index is the 0-based part number and entries are chapter ids (1..114). A chapter
	 * spanning two parts is listed in both, so the rows overlap. There are 30 rows.
	 */
	private static final int[][] chaptersInParts = {{1, 2},{2},{2, 3},{3, 4},{4},{4, 5},{5, 6},{6, 7},{7, 8},{8, 9},{9, 10, 11},{11, 12},{12, 13, 14},{15, 16},{17, 18},{18, 19, 20},{21, 22},{23, 24, 25},{25, 26, 27},{27, 28, 29},{29, 30, 31, 32, 33},{33, 34, 35, 36},{36, 37, 38, 39},{39, 40, 41},{41, 42, 43, 44, 45},{46, 47, 48, 49, 50, 51},{52, 53, 54, 55, 56, 57},{58, 59, 60, 61, 62, 63, 64, 65, 66},{67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77},{78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114}};
	/**
	 * Each chapter is kept only under the first part it appears in, so rows 1 and 4 are empty. All
	 * 30 rows are kept so the indices still match chaptersInParts.
	 */
	private static final int[][] chaptersInParts_no_duplicates = {{1, 2},new int[]{},{3},{4},new int[]{},{5},{6},{7},{8},{9},{10, 11},{12},{13, 14},{15, 16},{17, 18},{19, 20},{21, 22},{23, 24, 25},{26, 27},{28, 29},{30, 31, 32, 33},{34, 35, 36},{37, 38, 39},{40, 41},{42, 43, 44, 45},{46, 47, 48, 49, 50, 51},{52, 53, 54, 55, 56, 57},{58, 59, 60, 61, 62, 63, 64, 65, 66},{67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77},{78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114}};

	private static ArrayList<ArrayList<String>> chaptersInParts_Names;
	private static ArrayList<ArrayList<String>> chaptersInParts_Names_no_duplicates;

	/**
	 * Every pool passed to generateQuestion(int[]) must hold at least this many distinct chapter
	 * ids. Otherwise the uniqueness loop never ends.
	 */
	private static int numberOfChoices = 4; // default 4

	private static Random rand = new Random();

	public static QuestionData generateQuestion()
	{
		int[] choicesIds = new int[numberOfChoices];

		// first generate the chapter ids ranging from 1 to 114 (inclusively)
		for (int i=0; i<numberOfChoices; i++)
			choicesIds[i] = rand.nextInt(114)+1;

		// This slot is never rerolled, so the chapter and verse picked next stay valid while the
		// other choices are made unique.
		int correctIndex = rand.nextInt(numberOfChoices); // index within choicesIds to indicate which is the correct one

		// now generate verse id within the correct chapter
		int versesCount = CacheHandler.getQuranData().get(choicesIds[correctIndex]).keySet().size() - 1;
		// Key 0 holds the chapter name, so a chapter with 7 verses has 8 keys. That gives
		// versesCount 7 and questionId 1..7, assuming verse keys run from 1 to n. A chapter with
		// no verses makes nextInt(0) throw.
		int questionId = rand.nextInt(versesCount)+1;

		// now make sure we have all unique values in choices
		while (!isAllUnique(choicesIds))
			for (int i = 0; i < numberOfChoices; i++)
				// iterate over choices and generate unique random ids for the incorrect choices
				if (i!=correctIndex)
					choicesIds[i] = rand.nextInt(114) + 1;

		// now let's create our result question

		String question = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(questionId);
		// Key 0 is the chapter name, the same string placed in choices[correctIndex].
		String answer = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(0);
		String[] choices = new String[numberOfChoices];

		for (int i=0; i<numberOfChoices; i++)
			choices[i] = CacheHandler.getQuranData().get(choicesIds[i]).get(0);

		return new QuestionData(question, answer, choices);
	}

	public static QuestionData generateQuestion(int part)
	{
		int[] choicesIds = new int[numberOfChoices];
		// part is a 0-based index into chaptersInParts. Values outside 0..29 throw
		// ArrayIndexOutOfBoundsException.
		int[] chapters = chaptersInParts[part];

		// first generate the chapter ids randomly within the chapters of the given part
		for (int i=0; i<numberOfChoices; i++)
		{
			int randomIndex  = rand.nextInt(chapters.length);
			choicesIds[i] = chapters[randomIndex];
		}

		int correctIndex = rand.nextInt(numberOfChoices); // index within choicesIds to indicate which is the correct one

		// now generate verse id within the correct chapter
		int versesCount = CacheHandler.getQuranData().get(choicesIds[correctIndex]).keySet().size() - 1;
		int questionId = rand.nextInt(versesCount)+1;

		// now make sure we have all unique values in choices
		while (!isAllUnique(choicesIds))
			for (int i = 0; i < numberOfChoices; i++)
				// iterate over choices and generate unique random ids for the incorrect choices
				if (i!=correctIndex)
				{
					int randomIndex  = rand.nextInt(chapters.length);
					// a part with fewer chapters than choices takes its other choices from the whole Quran
					choicesIds[i] = chapters.length < numberOfChoices ? rand.nextInt(114) + 1 : chapters[randomIndex];
				}

		// now let's create our result question

		String question = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(questionId);
		String answer = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(0);
		String[] choices = new String[numberOfChoices];

		for (int i=0; i<numberOfChoices; i++)
			choices[i] = CacheHandler.getQuranData().get(choicesIds[i]).get(0);

		return new QuestionData(question, answer, choices);
	}

    /**
     * chapters must be non-empty, or nextInt(0) throws. Repeated ids in it make those chapters
     * more likely to be drawn.
     */
    public static QuestionData generateQuestion(int[] chapters)
    {
        int[] choicesIds = new int[numberOfChoices];

        // first generate the chapter ids randomly within the provided chapters
        for (int i=0; i<numberOfChoices; i++)
        {
            int randomIndex  = rand.nextInt(chapters.length);
            choicesIds[i] = chapters[randomIndex];
        }

        int correctIndex = rand.nextInt(numberOfChoices); // index within choicesIds to indicate which is the correct one

        // now generate verse id within the correct chapter
        int versesCount = CacheHandler.getQuranData().get(choicesIds[correctIndex]).keySet().size() - 1;
        int questionId = rand.nextInt(versesCount)+1;

        // now make sure we have all unique values in choices
        while (!isAllUnique(choicesIds))
            for (int i = 0; i < numberOfChoices; i++)
                // iterate over choices and generate unique random ids for the incorrect choices
                if (i!=correctIndex)
                {
                    int randomIndex  = rand.nextInt(chapters.length);
                    choicesIds[i] = chapters[randomIndex];
                }

        // now let's create our result question

        String question = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(questionId);
        String answer = CacheHandler.getQuranData().get(choicesIds[correctIndex]).get(0);
        String[] choices = new String[numberOfChoices];

        for (int i=0; i<numberOfChoices; i++)
            choices[i] = CacheHandler.getQuranData().get(choicesIds[i]).get(0);

        return new QuestionData(question, answer, choices);
    }

	/**
	 * Built on the first call from the cached data and then returned as the same shared list.
	 * Later changes to the cache are not reflected.
	 */
	public static ArrayList<ArrayList<String>> getChaptersInParts_Names() {

		if (chaptersInParts_Names != null) // if names are already computed, just return them
			return chaptersInParts_Names;

		chaptersInParts_Names = new ArrayList<>();

		int i = 0;

		for (int[] part: chaptersInParts)
		{
			chaptersInParts_Names.add(new ArrayList<String>());
			for (int chapter: part)
			{
				chaptersInParts_Names.get(i).add(CacheHandler.getQuranData().get(chapter).get(0));
			}
			i++;
		}

		return chaptersInParts_Names;
	}

	/**
	 * Row i lists the names for part i. Rows 1 and 4 are empty lists.
	 */
	public static ArrayList<ArrayList<String>> getChaptersInParts_Names_no_duplicates() {

		if (chaptersInParts_Names_no_duplicates != null) // if names are already computed, just return them
			return chaptersInParts_Names_no_duplicates;

		chaptersInParts_Names_no_duplicates = new ArrayList<>();

		int i = 0;

		for (int[] part: chaptersInParts_no_duplicates)
		{
			chaptersInParts_Names_no_duplicates.add(new ArrayList<String>());
			for (int chapter: part)
			{
				chaptersInParts_Names_no_duplicates.get(i).add(CacheHandler.getQuranData().get(chapter).get(0));
			}
			i++;
		}

		return chaptersInParts_Names_no_duplicates;
	}

	/**
	 * Arrays with zero or one element count as unique.
	 */
	private static boolean isAllUnique(int[] arr)
	{
		for (int i=0; i<arr.length; i++)
			for (int j=i+1; j<arr.length; j++)
				if (arr[i] == arr[j])
					return false;
		return true;
	}

}
