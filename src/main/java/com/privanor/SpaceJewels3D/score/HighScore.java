package com.privanor.SpaceJewels3D.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.privanor.SpaceJewels3D.CONST;

import java.util.ArrayList;
import java.util.Collections;

public class HighScore
{
	/**
	 * The key in the sharedPreferences for the list of highscores.
	 */
	public static final String prefsKey = "highscore";
	/**
	 * The maximum number of scores stored.
	 */
	public static final int MAX_SIZE = 8;

	private Context context;
	private ArrayList<Score> scores;

	public HighScore(Context context)
	{
		scores = new ArrayList<Score>();

		this.context = context;
		SharedPreferences settings = context.getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);

		String highscore = settings.getString(prefsKey, "");

		// The stored format is entries joined by ";;", each "name;value;date". An empty preference
		// yields one empty entry, which fails the three-field check, so the list starts empty.
		// Entries with a non-numeric value are skipped.
		String[] entries = highscore.split(";;");
		String[] fields;
		for (int i=0; i<entries.length;i++)
		{
			fields = entries[i].split(";");
			if (fields.length == 3)
			{
				// The stored date is in RFC 2445 format.
				Time date = new Time();
				date.parse(fields[2]);
				try
				{
					scores.add(new Score(fields[0], Integer.parseInt(fields[1]), date));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Add a score to the highscores list.
	 * 
	 * @param name The new score's owner.
	 * @param value The new score's value.
	 * @return <i>True</i> if the score has been inserted, <i>false</i> otherwise.
	 */
	public boolean addScore(String name, int value)
	{
		boolean inserted = false;
		Time date = new Time();
		date.setToNow();
		Score newScore = new Score(name, value, date);

		// Add the new score to the scores list.
		scores.add(newScore);

		// Sort the new list and if we're above maxsize, drop the lowest score.
		Collections.sort(scores, Collections.reverseOrder());
		if (scores.size() > MAX_SIZE)
		{
			// After the descending sort the lowest score sits at index MAX_SIZE. If that is the
			// new score itself (checked by identity), it is dropped and false is returned without
			// rewriting the stored list.
			if (scores.get(MAX_SIZE) != newScore)
				inserted = true;
			scores.remove(MAX_SIZE);
			if (!inserted)
				return false;
		}
		inserted = true;

		// Convert the new list to a string for storage in shared preferences.
		String sc = new String();
		// Every entry ends with ";;". The trailing separator adds no entry on reload, since split
		// drops trailing empty strings.
		for (int i=0; i<scores.size(); i++)
		{
			sc = sc + scores.get(i).toString() + ";;";			
		}

		// Storage in shared preferences.
		SharedPreferences settings = context.getSharedPreferences(CONST.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(prefsKey, sc);
		editor.commit();

		return inserted;
	}

	@Override
	public String toString()
	{
		String toReturn = new String();
		Score curr;
		String time;
		for (int i=0; i<scores.size(); i++)
		{
			curr = scores.get(i);
			time = curr.time.format("%d/%m/%Y");
			toReturn = toReturn + curr.name + " " + curr.value + " (" + time + ")\n";
		}
		return toReturn;
	}

	public class Score implements Comparable<Score>
	{
		/**
		 * The score's owner.
		 */
		public final String name;
		/**
		 * The actual score.
		 */
		public final int value;
		/**
		 * The date when the score has been set.
		 */
		public final Time time;

		Score(String name, int value, Time time)
		{
			this.name = name;
			this.value = value;
			this.time = time;
		}

		@Override
		public int compareTo(Score other) {
			if (this.value > other.value)
				return 1;
			else if (this.value < other.value)
				return -1;
			else
			{
				// Equal values rank the older score higher, so an earlier holder of a tied score
				// stays ahead of a newer one.
				if (this.time.before(other.time))
					return 1;
				else
					return -1;
			}
		}

		@Override
		public String toString()
		{
			String toReturn = new String();
			// A ';' in the name would split the entry on reload, so it is stored as ','.
			toReturn += name.replace(';', ',');
			toReturn += ";";
			toReturn += value;
			toReturn += ";";
			// This is the same RFC 2445 form the constructor parses back.
			toReturn += time.format2445();
			return toReturn;
		}
	}
}
