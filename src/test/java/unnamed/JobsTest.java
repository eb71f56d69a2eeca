/*
 * Each test starts the MIDlet again through Phone and drives it with key presses and menu
 * commands. It then polls until the shown screen, a game field read by reflection, or the captured
 * console output reaches the expected value. Phone.menu and Phone.play carry a run from the splash
 * into the menu or a running game, so most tests begin there. The media lines checked are the
 * start and stop messages that MediaPlayer prints. Timing rests on await, which polls every 10 ms
 * for up to 10 s, plus fixed sleeps where a value must stay unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** One test for each job the game offers, started and driven as the MIDlet joins its classes. */
public class JobsTest {

    @Before
    public void startPhone() throws Exception {
        // Runs before every test, so each test begins on the splash with the captured output
        // emptied.
        start();
    }

    @Test
    public void splashLeavesForTheMenuByItself() throws Exception {
        assertTrue(current() instanceof SplashCanvas);
        // No key is pressed, so the menu must follow the splash by itself.
        await(() -> current() instanceof MainMenuCanvas);
        assertTrue(output().contains("Splash dismiss"));
    }

    @Test
    public void menuHighlightStopsAtTheFirstAndLastItem() throws Exception {
        MainMenuCanvas m = menu();
        Menu menu = (Menu) field(m, "menu");
        assertEquals(5, menu.getItemCount());
        // UP on the first item must not move the highlight, so one DOWN afterwards must land on
        // index 1.
        press(UP);
        press(DOWN);
        await(() -> menu.selected == 1);
        // Five DOWNs from index 1 would pass the end of a five-item menu, so reaching 4 shows that
        // the highlight stops at the last item.
        for (int i = 0; i < 5; i++)
            press(DOWN);
        await(() -> menu.selected == 4);
        press(UP);
        await(() -> menu.selected == 3);
    }

    @Test
    public void newGameLoadsThenPlays() throws Exception {
        menu();
        press(FIRE);
        await(() -> current() instanceof GameScreen);
        GameScreen game = (GameScreen) current();
        // The load counter is expected to have ended at 11, and the progress bar held by the
        // game's menu screen to have moved past 0.
        assertEquals(11, game.loadStep);
        assertTrue(((ProgressBar) field(field(game, "menuScreen"), "progressBar")).progress > 0);
    }

    @Test
    public void holdingSelectRaisesAndReleasingSinks() throws Exception {
        GameScreen game = play();
        int startY = game.submarine.y;
        int column = game.terrain.columns[0].x;
        // keyPressed alone keeps FIRE held, unlike press, which sends the release at once.
        display.keyPressed(FIRE);
        await(() -> game.submarine.y < startY);
        display.keyReleased(FIRE);
        // top is read after the release, so the next await checks that the submarine sinks below
        // the height it reached.
        int top = game.submarine.y;
        await(() -> game.submarine.y > top);
        // While it moved, the score has grown, the first terrain column has left its x, and the
        // first enemy has been activated.
        assertTrue((Integer) field(game, "score") > 0);
        assertTrue(game.terrain.columns[0].x != column);
        await(() -> game.enemies[0].active);
    }

    @Test
    public void crashExplodesShowsGameOverAndSavesTheScore() throws Exception {
        GameScreen game = play();
        // With no key held the submarine sinks until state 4, and the explosion sound must have
        // been started by then.
        await(() -> game.state == 4);
        assertTrue(output().contains("MediaPlayer start /res/explosion.dxm"));
        await(() -> game.enemies[0].kind == 4 || game.enemies[1].kind == 4);
        int score = (Integer) field(game, "score");
        // A new HighScores reads the stored table, whose top entry must be the score of the run
        // just lost.
        assertEquals(score, new HighScores().scores[0]);
    }

    @Test
    public void selectAfterGameOverPlaysAgainFromZero() throws Exception {
        GameScreen game = play();
        await(() -> game.state == 4);
        int score = (Integer) field(game, "score");
        // FIRE in state 4 must start a new run: state returns to 2 and the score is below the lost
        // run's score.
        press(FIRE);
        await(() -> game.state == 2);
        assertTrue((Integer) field(game, "score") < score);
    }

    @Test
    public void backspacePausesAndAnyKeyResumes() throws Exception {
        GameScreen game = play();
        // before marks the output length, so only a stop line printed after this pause counts.
        int before = output().length();
        press(BACKSPACE);
        await(() -> game.state == 5 && output().indexOf("MediaPlayer stop /res/bgm1.mid", before) >= 0);
        // After 100 ms to settle, the score is sampled and must not change over another 200 ms
        // while paused.
        Thread.sleep(100);
        int score = (Integer) field(game, "score");
        Thread.sleep(200);
        assertEquals(score, field(game, "score"));
        // BACKSPACE resumes to state 2; after a second pause, UP also resumes the run.
        press(BACKSPACE);
        await(() -> game.state == 2);
        press(BACKSPACE);
        await(() -> game.state == 5);
        press(UP);
        await(() -> game.state == 2);
    }

    @Test
    public void menuCommandPausesAndContinueResumesTheRun() throws Exception {
        GameScreen game = play();
        command("Menu");
        await(() -> current() instanceof MainMenuCanvas);
        int score = (Integer) field(game, "score");
        MainMenuCanvas m = (MainMenuCanvas) current();
        // The 300 ms wait checks that the paused run does not take the display back by itself.
        Thread.sleep(300);
        assertTrue(current() == m);
        // A run left by Menu puts Continue first, and FIRE on it returns to the same GameScreen
        // object with its score kept.
        assertEquals("Continue", firstItem(m));
        press(FIRE);
        await(() -> current() == game && game.state == 2);
        assertTrue((Integer) field(game, "score") >= score);
        // Paused by key first, and back again at once: the run resumes, with no extra game loop.
        int loops = loops("unnamed.GameScreen");
        // loops also counts GameScreen.run threads left from earlier starts, so only a rise over
        // this snapshot fails, and await gives ended threads time to leave run.
        press(BACKSPACE);
        await(() -> game.state == 5);
        for (int i = 0; i < 5; i++) {
            command("Menu");
            await(() -> current() instanceof MainMenuCanvas);
            press(FIRE);
            await(() -> current() == game && game.state != 5);
        }
        await(() -> loops("unnamed.GameScreen") <= loops);
    }

    @Test
    public void backCommandLeavesAndNewGameStartsAgain() throws Exception {
        GameScreen game = play();
        // The 200 ms sleep lets the score grow, so the later lower score shows a restart.
        Thread.sleep(200);
        press(BACKSPACE);
        await(() -> game.state == 5);
        command("Back");
        await(() -> current() instanceof MainMenuCanvas);
        int score = (Integer) field(game, "score");
        // After Back the menu offers New Game again, and FIRE restarts the same GameScreen object.
        assertEquals("New Game", firstItem((MainMenuCanvas) current()));
        press(FIRE);
        await(() -> current() == game && game.state == 2);
        assertTrue((Integer) field(game, "score") < score);
    }

    @Test
    public void musicFollowsTheGapLayoutAndStopsForTheMenu() throws Exception {
        GameScreen game = play();
        Thread.sleep(200);
        // gapMode 0 maps to bgm1, 1 to bgm2 and any other value to bgm3; with mode 1, for example,
        // the last start line must name /res/bgm2.
        int mode = game.terrain.gapMode;
        String out = output();
        String last = out.substring(out.lastIndexOf("MediaPlayer start /res/bgm"));
        assertTrue(last.startsWith("MediaPlayer start /res/bgm" + (mode == 0 ? 1 : mode == 1 ? 2 : 3)));
        command("Menu");
        // The stop line for the same track must come after out, the output captured before Menu.
        await(() -> output().indexOf("MediaPlayer stop /res/bgm" + (mode == 0 ? 1 : mode == 1 ? 2 : 3), out.length()) >= 0);
    }

    @Test
    public void hiScoreShowsTheStoredScores() throws Exception {
        // The score is saved before the menu opens; DOWN then FIRE opens the second item, whose
        // canvas must list 300 first.
        new HighScores().saveScore(300);
        menu();
        press(DOWN);
        press(FIRE);
        await(() -> current() instanceof HiScoreCanvas);
        assertEquals(300, ((HighScores) field(current(), "scores")).scores[0]);
        command("Back");
        await(() -> current() instanceof MainMenuCanvas);
    }

    @Test
    public void helpPagesStayUntilTheBackCommand() throws Exception {
        // shown is taken before the menu is reached, so the sleep lasts until 4 s after it, and
        // the help page must still be current despite the FIRE.
        long shown = System.currentTimeMillis();
        menu();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        await(() -> current() instanceof SplashCanvas);
        assertEquals("/res/help_title.png", field(current(), "topImagePath"));
        press(FIRE);
        Thread.sleep(Math.max(0, shown + 4000 - System.currentTimeMillis()));
        assertTrue(current() instanceof SplashCanvas);
        command("Back");
        await(() -> current() instanceof MainMenuCanvas);
        // The test expects the highlight to stay on the help item after Back, so one DOWN reaches
        // the next page and its own title image.
        press(DOWN);
        press(FIRE);
        await(() -> current() instanceof SplashCanvas);
        assertEquals("/res/key_title.png", field(current(), "topImagePath"));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        menu();
        // Four DOWNs reach the fifth and last item.
        for (int i = 0; i < 4; i++)
            press(DOWN);
        press(FIRE);
        // The MIDlet counts as ended once the bridge no longer reports a submarineMIDlet as
        // current.
        await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof submarineMIDlet));
    }
}
