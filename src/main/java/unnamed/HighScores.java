package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighScores
{
	public static final int MAX_SCORES = 5;
	public static final String RECORD_NAME = "score";
	public int[] scores = new int [MAX_SCORES];
	public boolean loaded = false;

	public HighScores ()
	{
		// load scores
		loaded = loadScores ();
	}

	/**
	 * Scores stay in descending order with no duplicates; equal scores and ones below all five are
	 * rejected. Example: 90,70,50,0,0 plus 60 gives 90,70,60,50,0.
	 */
	public boolean  addScore (int newScore)
	{
		System.out.println ("UpdateScore with : " + newScore);
		// add_score

		int idx;
		for (idx = 0; idx < MAX_SCORES; ++ idx)
		{
			if (scores [idx] < newScore)
				break;
			else if (scores [idx] == newScore)
				return false;
		}

		if (idx >= MAX_SCORES)
			return false;

		for (int i = MAX_SCORES - 1; i > idx; --i)
			scores [i] = scores [i - 1];

		scores [idx] = newScore;

		return true;
	}

	/**
	 * The in-memory list is updated before the write, so it holds the new score even if saving
	 * fails.
	 */
	public boolean saveScore(int newScore)
	{
		RecordStore rs = null;

		if (!addScore (newScore))
			return false;

		boolean done = false;

		/**
		 * delete previous record if exists
		 */
		try
		{
			// The store is deleted first so the new one holds a single record, the id 1 that
			// loadScores reads. Failure here, such as no existing store, is only logged.
			RecordStore.deleteRecordStore (RECORD_NAME);
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}

		try
		{
			// Open the record store, create it if not exist
			rs = RecordStore.openRecordStore (RECORD_NAME, true);
			if (rs != null)
			{

				System.out.println ("rs not null");
				// write bytes to the record store
				ByteArrayOutputStream bas = new ByteArrayOutputStream ();
				DataOutputStream outputStream = new DataOutputStream (bas);

				// write score
				for (int cnt = 0; cnt < MAX_SCORES; ++cnt)
					outputStream.writeInt(scores [cnt]);

				// Add a new records
				final byte [] b = bas.toByteArray ();
				rs.addRecord (b, 0, b.length);

				// clean up
				outputStream.close ();
				bas.close ();

				done = true;

			}
			else
			{
				// Failed to open the record store
				// Cleanup
				for (int cnt = 0; cnt < MAX_SCORES; ++cnt)
					scores [cnt] = 0;
			}
		}
		catch (Exception e)
		{
			System.out.println ("failed to save score ");
			System.out.println(e.toString());
		}
		finally
		{

			// have to clean up
			// closing old record first
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}

		return done;
	}

	/**
	 * Scores are zeroed first, so a missing store or bad record leaves all zeros and returns
	 * false.
	 */
	public boolean loadScores ()
	{
		RecordStore rs = null;
		boolean done = false;

		try
		{
			for (int cnt = 0; cnt < MAX_SCORES; ++ cnt)
				scores [cnt] = 0;

			// open 
			rs = RecordStore.openRecordStore (RECORD_NAME, false);

			if (rs != null)
			{
				// if have data, get it
				// read the record
				byte[] data = rs.getRecord(1);
				if (data != null)
				{
					ByteArrayInputStream bas = new ByteArrayInputStream(data);

					DataInputStream inputStream = new DataInputStream(bas);

					// read scores
					for (int cnt = 0; cnt < MAX_SCORES; ++cnt)
						scores [cnt] = inputStream.readInt();

					inputStream.close();

					// print out the loaded score
					System.out.println("Loaded score data as below ");
					for (int cnt = 0; cnt < MAX_SCORES; ++cnt) {
						System.out.println("Score: " + scores[cnt]);
					}
					System.out.println("-----------------------------");
					
					done = true;

				}

			}
		}
		catch (Exception e)
		{
			System.out.println ("failed to readscore");
			System.out.println(e.toString());

		}
		finally
		{
			// have to clean up
			// closing old record first
			try {
				if (rs != null) rs.closeRecordStore();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}

		return (done);
	}

}
