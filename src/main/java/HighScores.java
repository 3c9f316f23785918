import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saved progress and the top score table, kept in the phone's record store and read back on first
 * use. The table has six slots: the first five are kept and shown, the sixth takes a new entry
 * before the table is sorted.
 */
final class HighScores {
	private static final String STORE = "WMC";
	/** 1 on a first start; 2 unlocks level 2 and the down vehicle, 3 level 3 and mid. */
	static int unlockedLevel = 1;
	/**
	 * Six slots are held in memory, and only the first five are saved.
	 */
	static String[] topNames = new String[6];
	static int[] topScores = new int[6];

	static {
		// Runs on first use of the class, so the table is read before anyone reads it.
		readProgress(topNames, topScores);
	}

	/**
	 * Fills names and scores from the record store, and reads unlockedLevel with them. Slots that
	 * hold no saved entry show as "-" with 0.
	 */
	static void readProgress(String[] names, int[] scores) {
		// Defaults come first. A missing record, or one that fails partway, leaves "-" and 0 in
		// the slots not read, and slot 5 always stays at its default.
		for (int i = 0; i < names.length; i++) {
			names[i] = "-";
			scores[i] = 0;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Only record 1 is used. An empty store also leaves unlockedLevel as it was.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// The read order must match saveProgress: the level, then five pairs of name and
				// score.
				unlockedLevel = in.readInt();
				for (int i = 0; i < names.length - 1; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		}
		catch (Exception e) {
			System.out.println("Scores not read " + e);
		}
	}

	/**
	 * Orders both arrays by score, highest first. Each name moves with its score, and equal scores
	 * keep their order.
	 */
	static void sortScores(String[] names, int[] scores) {
		// Insertion sort. The strict < stops at an equal score, which keeps ties in order: {5, 9,
		// 5} becomes {9, 5, 5} with the first 5 still first.
		for (int i = 1; i < scores.length; i++) {
			int score = scores[i];
			String name = names[i];
			int j = i - 1;
			while (j >= 0 && scores[j] < score) {
				scores[j + 1] = scores[j];
				names[j + 1] = names[j];
				j--;
			}
			scores[j + 1] = score;
			names[j + 1] = name;
		}
	}

	/**
	 * Writes unlockedLevel and the five kept slots of the table to the record store.
	 */
	static void saveProgress() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(unlockedLevel);
			for (int i = 0; i < topNames.length - 1; i++) {
				out.writeUTF(topNames[i]);
				out.writeInt(topScores[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// In a new store the first added record gets ID 1, the ID that readProgress reads.
			// Later saves overwrite it.
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			}
			else {
				store.setRecord(1, record, 0, record.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e) {
			System.out.println("Progress not saved " + e);
		}
	}
}
