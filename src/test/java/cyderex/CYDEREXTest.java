/*
 * Runs battles of CYDEREX copies in one shared RobocodeEngine, which is started before all tests
 * and closed after them. Each test calls fight, which attaches a Battle listener for one run. Per
 * turn the listener collects each robot's console text, its path length in melee and, when asked,
 * how much drawing robot 0 recorded. Tests then check the engine's results and compare the tally
 * the robot prints against Robocode's own console lines.
 */
package cyderex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.robocode.battle.IBattleManagerBase;
import net.sf.robocode.core.ContainerBase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/** Runs CYDEREX against copies of itself in the real Robocode engine, with its security on. */
public class CYDEREXTest {

    /**
     * Shared by every test; fight adds and then removes its listener, so one battle's Battle never
     * sees another's events.
     */
    private static RobocodeEngine engine;

    /** What one battle left behind: results, each robot's console and what was seen per turn. */
    private static class Battle extends BattleAdaptor {
        final boolean paint;
        BattleResults[] results;
        final StringBuilder[] consoles;
        /**
         * lastX holds NaN until a robot's first living turn of a round; lastY is read only when
         * lastX is set.
         */
        final double[] meleeMoved, lastX, lastY;
        boolean paintEnabled;
        int drawingRecorded;

        Battle(int robots, boolean paint) {
            this.paint = paint;
            consoles = new StringBuilder[robots];
            for (int i = 0; i < robots; i++) consoles[i] = new StringBuilder();
            meleeMoved = new double[robots];
            lastX = new double[robots];
            lastY = new double[robots];
        }

        public void onRoundStarted(RoundStartedEvent e) {
            // With NaN here, the jump from last round's end spot to the new start spot is never
            // added to meleeMoved.
            Arrays.fill(lastX, Double.NaN);
            if (paint) {
                // What the Paint button of robot 0's console does.
                Object manager = ContainerBase.getComponent(IBattleManagerBase.class);
                try {
                    // The method is found on the runtime class of the manager, then called for
                    // robot index 0 with paint on.
                    manager.getClass().getMethod("setPaintEnabled", int.class, boolean.class).invoke(manager, 0, true);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }

        public void onTurnEnded(TurnEndedEvent e) {
            IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
            // Counted before the loop, so alive includes the robot itself; with 4 robots and one
            // dead, alive is 3 and movement still counts, after a second death it is 2 and stops.
            int alive = 0;
            for (IRobotSnapshot r : robots) if (r.getState() != RobotState.DEAD) alive++;
            for (IRobotSnapshot r : robots) {
                int i = r.getRobotIndex();
                // Appended before the dead check, so the lines Robocode writes when a robot dies
                // are kept.
                if (r.getOutputStreamSnapshot() != null) consoles[i].append(r.getOutputStreamSnapshot());
                if (r.getState() == RobotState.DEAD) continue;
                // Path length while this robot has two or more opponents alive.
                if (alive >= 3 && !Double.isNaN(lastX[i])) meleeMoved[i] += Math.hypot(r.getX() - lastX[i], r.getY() - lastY[i]);
                lastX[i] = r.getX();
                lastY[i] = r.getY();
                if (paint && i == 0 && r.isPaintEnabled()) {
                    paintEnabled = true;
                    try {
                        // The recording is read by reflection from the snapshot; the largest size
                        // seen over all turns is kept.
                        byte[] calls = (byte[]) r.getClass().getMethod("getGraphicsCalls").invoke(r);
                        if (calls != null) drawingRecorded = Math.max(drawingRecorded, calls.length);
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }

        public void onBattleCompleted(BattleCompletedEvent e) {
            // Indexed results line up with robot indexes, so results[i] belongs to consoles[i].
            results = e.getIndexedResults();
        }
    }

    @BeforeClass
    public static void startEngine() {
        // The path is relative to the working directory; mkdirs is fine if the folder already
        // exists.
        File home = new File("target/robocode-test");
        home.mkdirs();
        engine = new RobocodeEngine(home);
    }

    @AfterClass
    public static void closeEngine() {
        engine.close();
    }

    private static Battle fight(int robots, int rounds, boolean paint) {
        return fight(robots, rounds, paint, 800, 600);
    }

    private static Battle fight(int robots, int rounds, boolean paint, int width, int height) {
        Battle battle = new Battle(robots, paint);
        // For 2 robots this gives "cyderex.CYDEREX*,cyderex.CYDEREX*", one repository entry per
        // copy.
        String names = String.join(",", Collections.nCopies(robots, "cyderex.CYDEREX*"));
        engine.addBattleListener(battle);
        try {
            // True makes runBattle wait until the battle ends, so results is set before the checks
            // below.
            engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(width, height),
                    engine.getLocalRepository(names)), true);
        } finally {
            // The listener is removed even when the battle throws, keeping later battles clean.
            engine.removeBattleListener(battle);
        }
        assertEquals(robots, battle.results.length);
        for (int i = 0; i < robots; i++) {
            // Robocode's report of an exception in one of the robot's handlers.
            assertFalse("robot " + i + " threw in a handler", battle.consoles[i].indexOf("occurred on") >= 0);
        }
        return battle;
    }

    /** The last round tally the robot printed: its numbers, each followed by a space. */
    private static String lastTally(StringBuilder console, int numbers) {
        // Matches a whole line of exactly numbers groups of digits, each followed by a space; with
        // 2, "3 0 " matches and "3 0" does not. Returns null when no line matches.
        Matcher m = Pattern.compile("(?m)^(\\d+ ){" + numbers + "}$").matcher(console);
        String last = null;
        while (m.find()) last = m.group();
        return last;
    }

    /**
     * The duel tally the robot should hold, from the lines Robocode itself adds to its console: a
     * round it wins counts at 0, its death at 1, or at 0 once it has won the round. Now and then
     * Robocode never wakes a dead robot's thread again; then neither onDeath nor its "has died" runs.
     */
    private static String duelRecord(StringBuilder console) {
        int[] record = new int[2];
        boolean won = false;
        for (String line : console.toString().split("\n")) {
            // A new round clears the win flag, so a death in this round counts at 1 again.
            if (line.startsWith("Round ")) won = false;
            if (line.endsWith(" wins the round.")) won = true;
            // Example: round 1 prints "X wins the round." and round 2 "X has died", giving record
            // 1 and 1, so "1 1 ".
            if (line.endsWith(" wins the round.") || line.endsWith(" has died")) record[won ? 0 : 1]++;
        }
        return record[0] + " " + record[1] + " ";
    }

    @Test
    public void duelHasAWinnerEachRoundBothShootAndTheTallyCountsTheWins() {
        int rounds = 3;
        Battle battle = fight(2, rounds, false);
        int firsts = 0;
        for (int i = 0; i < 2; i++) {
            BattleResults r = battle.results[i];
            firsts += r.getFirsts();
            assertTrue("bullet damage of robot " + i, r.getBulletDamage() > 0);
            String record = duelRecord(battle.consoles[i]);
            // "0 0 " means neither a win line nor a death line appeared in any round.
            assertFalse("robot " + i + " won or died in some round", record.equals("0 0 "));
            assertEquals(record, lastTally(battle.consoles[i], 2));
        }
        // A round in which the winner dies too ranks both first.
        assertTrue("every round has a winner", firsts >= rounds);

        // Wall smoothing must find a heading on a field larger than 800x600 too. A robot that hangs
        // in it is stopped by Robocode at the round's end.
        Battle large = fight(2, rounds, false, 1200, 1200);
        for (int i = 0; i < 2; i++) {
            // Robocode writes this text when it stops a robot that hangs.
            assertFalse("robot " + i + " hung on 1200x1200", large.consoles[i].indexOf("has been stopped") >= 0);
        }
    }

    @Test
    public void meleeCopiesMoveAndShootAndTallyByOpponentsLeft() {
        Battle battle = fight(4, 3, false);
        for (int i = 0; i < 4; i++) {
            // Path length in pixels, summed only while at least two opponents were alive.
            assertTrue("robot " + i + " moved " + battle.meleeMoved[i], battle.meleeMoved[i] > 100);
            assertTrue("tally of robot " + i, lastTally(battle.consoles[i], 4) != null);
        }
        double damage = 0;
        for (BattleResults r : battle.results) damage += r.getBulletDamage();
        assertTrue(damage > 0);
    }

    @Test
    public void paintingOnDrawsTheOverlay() {
        Battle battle = fight(2, 1, true);
        // Set only when robot 0's snapshot reported paint on in some turn.
        assertTrue(battle.paintEnabled);
        // An onPaint that draws nothing leaves one byte of recording.
        assertTrue("recorded drawing " + battle.drawingRecorded, battle.drawingRecorded > 1);
    }
}
