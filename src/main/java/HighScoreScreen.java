import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Name entry after a high score. OK puts the name and the last score into the table's sixth slot,
 * sorts and saves the table, and asks on MainCanvas whether to compete globally.
 */
final class HighScoreScreen extends Form implements CommandListener {
	private WeaponsOfMassConstruction_M2 game;
	/**
	 * A name may be at most 10 characters.
	 */
	TextField nameField = new TextField("Your name", "", 10, TextField.ANY);

	HighScoreScreen(WeaponsOfMassConstruction_M2 game) {
		super("High Score");
		this.game = game;
		// The score text is taken once, when the form is built.
		append("Score: " + game.gameCanvas.lastScore);
		append(nameField);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// The new entry goes into slot 5. Sorting moves it among the kept five, and whatever ends
		// in slot 5 is left out by saveProgress. The command is not checked.
		int last = HighScores.topScores.length - 1;
		HighScores.topNames[last] = nameField.getString();
		HighScores.topScores[last] = game.gameCanvas.lastScore;
		HighScores.sortScores(HighScores.topNames, HighScores.topScores);
		HighScores.saveProgress();
		game.mainCanvas.scrollY = 0;
		game.mainCanvas.screen = "wannacompete";
		game.display.setCurrent(game.mainCanvas);
	}
}
