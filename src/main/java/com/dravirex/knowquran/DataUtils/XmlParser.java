/*
 * Reads an XML stream into a map from chapter id to a map of verse id to verse text, with each
 * chapter's name stored under key 0. Any failure is printed, and the map built up to that point is
 * returned.
 */
package com.dravirex.knowquran.DataUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser
{
	public static Map<Integer, Map<Integer, String>> createQuranDataHashmap(InputStream quranDataFile)
	{
		Map<Integer, Map<Integer, String>> quranData = new HashMap<>();

		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(quranDataFile);

			// Merges adjacent text nodes so that getFirstChild below gets a verse's whole text,
			// not just a fragment.
			doc.getDocumentElement().normalize();

			// get the <Chapter>s
			NodeList chapters = doc.getElementsByTagName("Chapter");

			int chaptersCount = chapters.getLength();

			// initialize our data map with chapter ids as keys

			for (int i=0; i<chaptersCount; i++)
			{
				Element chapter = (Element) chapters.item(i);
				// get its verses
				NodeList verses = chapter.getElementsByTagName("Verse");
				int versesCount = verses.getLength();
				// A missing or non-numeric ChapterID makes parseInt throw, which stops all further
				// chapters from being read.
				int chapterId = Integer.parseInt(chapter.getAttribute("ChapterID"));
				String chapterName = chapter.getAttribute("ChapterName");

				// If a ChapterID repeats, the later chapter replaces the earlier one's map.
				quranData.put(chapterId, new HashMap<Integer, String>());
				// now put the chapter's name in index 0 so its the first element
				quranData.get(chapterId).put(0, chapterName);

				for (int j=0; j<versesCount; j++)
				{
					Element verse = (Element) verses.item(j);
					int verseId = Integer.parseInt(verse.getAttribute("VerseID"));
					Node verseData = verse.getFirstChild();

					String verseText = "";
					// An empty Verse element, or one whose first child is an element, keeps the
					// empty text.
					if (verseData instanceof CharacterData)
					{
						CharacterData cd = (CharacterData) verseData;
						verseText = cd.getData();
					}

					// A VerseID of 0 would overwrite the chapter name stored under key 0.
					quranData.get(chapterId).put(verseId, verseText);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return quranData;

	}
}
