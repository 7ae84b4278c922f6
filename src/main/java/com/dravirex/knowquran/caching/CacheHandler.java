/*
 * Keeps the parsed Quran data in static state shared by the whole process. A start calls
 * setCacheDir and setQuranDataFile first. It then calls either getQuranDataHashmap, to load the
 * serialized map from the cache file, or cacheQuranDataHashmap, to parse the XML stream and write
 * that file. Afterwards getQuranData hands out whichever map was loaded last.
 */
package com.dravirex.knowquran.caching;

import com.dravirex.knowquran.DataUtils.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * Holds the Quran data (chapter id -> (0 -> chapter name, verse id -> text)). It is parsed once from
 * the raw XML and kept as a file in the app's cache directory, which later starts read back.
 */
public class CacheHandler
{
	private static final String CACHE_FILE_NAME = "holy_quran.cache";

	private static File cacheDir;
	private static InputStream quranDataFile;
	private static Map<Integer, Map<Integer, String>> quranData;

	public static void setCacheDir(File dir)
	{
		cacheDir = dir;
	}

	public static void setQuranDataFile(InputStream file)
	{
		quranDataFile = file;
	}

	/**
	 * The loaded data, or null before getQuranDataHashmap or cacheQuranDataHashmap has filled it.
	 */
	public static Map<Integer, Map<Integer, String>> getQuranData()
	{
		return quranData;
	}

	/**
	 * Reads the data back from the cache file when that file exists. On a read failure the stack
	 * trace is printed and the data stays as it was.
	 */
	@SuppressWarnings("unchecked")
	public static Map<Integer, Map<Integer, String>> getQuranDataHashmap()
	{
		File cacheFile = new File(cacheDir, CACHE_FILE_NAME);
		// With no cache file nothing is read, and the call returns whatever map is already held,
		// which is null in a fresh process.
		if (cacheFile.exists())
		{
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile)))
			{
				quranData = (Map<Integer, Map<Integer, String>>) in.readObject();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return quranData;
	}

	/**
	 * Parses the raw XML stream given to setQuranDataFile and writes the result to the cache file.
	 */
	public static void cacheQuranDataHashmap()
	{
		// The field is replaced before the write, so a failed write still leaves the parsed data
		// in memory for this run.
		quranData = XmlParser.createQuranDataHashmap(quranDataFile);
		// Overwrites any earlier cache file in the same directory.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, CACHE_FILE_NAME))))
		{
			out.writeObject(quranData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
