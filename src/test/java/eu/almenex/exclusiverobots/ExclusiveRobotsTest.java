/*
 * Runs the whole plug-in end to end. Each test builds a fresh server over a temporary plugins
 * folder and enables the plug-in. It then feeds lines through run, which returns everything they
 * printed. Replies to the player and to the console both reach standard output, so the captured
 * stream, the config file and the world's armor stands and blocks are what the assertions read.
 * Time moves only through tick lines or server.tick, so a robot takes exactly as many steps as a
 * test asks for. The last test calls a robot's head-angle and flight-vector methods directly.
 */
package eu.almenex.exclusiverobots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.almenex.exclusiverobots.robot.Robot;
import eu.almenex.exclusiverobots.robot.RobotManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of shared/JOBS.md run as its users run it: the stand-in server loads the plug-in from
 * plugin.yml, the player or the console types commands, the server ticks. The rules the jobs rest on
 * follow.
 */
class ExclusiveRobotsTest {

    /**
     * Name start that marks an armor stand as a robot; the first test leaves such a stand behind
     * and expects enable to clear it.
     */
    private static final String PREFIX = "§6§lExclusiveRobots §8-";

    /**
     * A fresh plugins folder per test, so no config.yml carries over between tests.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private Server server;
    private World world;

    @BeforeEach
    void startServer() {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // The constructor registers this server as the one static Bukkit calls reach, so each test
        // talks to its own world and player.
        server = new Server(folder);
        world = server.getWorld();
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(systemOut);
    }

    /**
     * Types the console lines and returns what they printed.
     */
    private String run(String... lines) {
        // Reset first, so the returned text holds only the output of these lines.
        out.reset();
        // Lines starting with a slash are sent by the player; tp, tick and setblock act on the
        // world; other lines go to the console.
        for (String line : lines) server.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    private Path config() {
        return folder.toPath().resolve("ExclusiveRobots/config.yml");
    }

    private void writeConfig(String text) throws IOException {
        // Before enable the data folder does not exist, so a config written ahead of time needs it
        // created.
        Files.createDirectories(config().getParent());
        Files.writeString(config(), text);
    }

    private List<ArmorStand> robots() {
        // The cast cannot fail because the world spawns only armor stands; getEntities has already
        // dropped removed ones.
        return world.getEntities().stream().map(entity -> (ArmorStand) entity).toList();
    }

    private Block block(int x, int y, int z) {
        return world.getBlockAt(x, y, z);
    }

    // Job 1
    @Test
    void enableWritesDefaultsClearsLeftStandsAndSpawnsStoredRobots() throws Exception {
        // Only a stored robot is written, so every other key found in the file afterwards must
        // come from the defaults copied in on enable.
        writeConfig("robots:\n  r1:\n    location: {world: world, x: 3, y: 64, z: -2}\n");
        // A prefixed stand that is not in the config; enable must remove it, which the count of
        // one checks.
        world.spawn(new Location(world, 9, 64, 9), ArmorStand.class).setCustomName(PREFIX + " §eold");
        server.enable();

        String config = Files.readString(config());
        for (String line : List.of("texture: eyJ0", "delay: 30", "waiting: 0.1", "last: 0.3", "Add: ", "BlockLink: ", "UnBlockLink: ", "List: ", "Remove: ", "Reload: ")) {
            assertTrue(config.contains(line), line);
        }
        ArmorStand robot = robots().get(0);
        assertEquals(1, robots().size());
        assertEquals(PREFIX + " §er1", robot.getCustomName());
        assertEquals(new Location(world, 3, 64, -2), robot.getLocation());
        assertTrue(!robot.isVisible() && robot.isSmall() && robot.isMarker());
        SkullMeta head = (SkullMeta) robot.getHelmet().getItemMeta();
        // The helmet wears the skin URL that ItemStackAPI reads from the default texture.
        assertEquals("http://textures.minecraft.net/texture/16f728c89904b2cb57f853d31d0e2061f52917981fedccb1e949528e08eb4140", head.getOwnerProfile().getTextures().getSkin().toString());
        assertTrue(run("/exclusiverobots list").contains("§8» §er1"));
    }

    // Job 2
    @Test
    void disableRemovesEveryRobotStand() throws Exception {
        server.enable();
        run("/exclusiverobots create a", "tp 5 64 5", "/exclusiverobots create b", "tick 5");
        assertEquals(2, robots().size());
        server.stop();
        // getEntities drops dead entities, so an empty list means onDisable removed every stand.
        assertEquals(List.of(), world.getEntities());
    }

    // Job 3, and job 9 for the messages
    @Test
    void helpSendsTheConfiguredMessagesThenTheCommandListAndReloadRereadsThem() throws Exception {
        writeConfig("messages: {Add: m1, BlockLink: m2, UnBlockLink: m3, List: m4, Remove: m5, Reload: m6}\n");
        server.enable();
        List<String> lines = run("/exclusiverobots").lines().toList();
        // Replies to the player print as its name, a colon and the message; the six configured
        // messages come first, in this order.
        assertEquals(List.of("admin: m1", "admin: m2", "admin: m3", "admin: m4", "admin: m5", "admin: m6"), lines.subList(0, 6));
        assertEquals("admin: §8 » §e/exclusiverobots list §8- §7List of every robot", lines.get(14));

        Files.writeString(config(), Files.readString(config()).replace("m1", "edited"));
        assertTrue(run("/exclusiverobots reload").contains("Config reloaded."));
        assertEquals("admin: edited", run("/exclusiverobots").lines().findFirst().get());
    }

    // Job 4; the stand stands on the whole block the player stands in
    @Test
    void createStoresTheRobotAndSpawnsItsStandAtOnce() throws Exception {
        server.enable();
        // The player stands at 2.7, 64, 5.2, so the stand goes to the whole-block corner 2, 64, 5.
        assertTrue(run("tp 2.7 64 5.2", "/exclusiverobots create r1").contains("Robot added."));
        assertEquals(new Location(world, 2, 64, 5), robots().get(0).getLocation());
        // Negative coordinates round down: -2.5 gives -3 and -3.5 gives -4, where truncation
        // toward zero would give -2 and -3.
        run("tp -2.5 64 -3.5", "/exclusiverobots create r2");
        assertEquals(new Location(world, -3, 64, -4), robots().get(1).getLocation());
        assertTrue(Files.readString(config()).contains("r1:"));

        // A taken name is refused and spawns no stand, so the count stays at two.
        assertTrue(run("/exclusiverobots create r1").contains("Error: Robot with this name already exist."));
        assertEquals(2, robots().size());
    }

    // Job 5
    @Test
    void deleteRemovesTheRobotItsLinksAndItsStand() throws Exception {
        server.enable();
        run("/exclusiverobots create r1", "tp 0 64 4", "/exclusiverobots addblock STONE 0 r1");
        assertTrue(run("/exclusiverobots delete r1").contains("Robot removed."));
        assertEquals(0, robots().size());
        assertFalse(Files.readString(config()).contains("r1"));

        assertTrue(run("/exclusiverobots delete r1").contains("Error: Robot with this name doesn't exist."));
    }

    // Job 6
    @Test
    void addblockStoresTheLinkAndAnswersBadInputWithErrors() throws Exception {
        server.enable();
        run("/exclusiverobots create r1", "tp 1.5 64 -3.5");
        assertTrue(run("/exclusiverobots addblock STONE 0 r1").contains("Block on your location is added to robot r1."));
        // A link is stored as world:x:y:z:material:data.
        assertTrue(Files.readString(config()).contains("world:1:64:-4:STONE:0"));

        // A block already linked is refused even with another material.
        assertTrue(run("/exclusiverobots addblock DIRT 0 r1").contains("Error: Block on your location is added to r1."));
        assertTrue(run("/exclusiverobots addblock STONE 0 r2").contains("Error: Robot with this name doesn't exist."));
        // The remaining failures are tried on an unlinked block, so only the bad material or data
        // can cause them.
        run("tp 2 64 2");
        // Material names must match exactly, so lower-case stone is unknown.
        assertTrue(run("/exclusiverobots addblock stone 0 r1").contains("Error: Entered block doesn't exist."));
        assertTrue(run("/exclusiverobots addblock STONE x r1").contains("Error: Entered data isn't a number."));
        assertFalse(Files.readString(config()).contains("world:2:64:2"));
    }

    // Job 7
    @Test
    void removeblockRemovesTheLinkAtThePlayersBlock() throws Exception {
        server.enable();
        run("/exclusiverobots create r1", "tp 0 64 3", "/exclusiverobots addblock STONE 0 r1");
        assertTrue(run("/exclusiverobots removeblock r2").contains("Error: Robot with this name doesn't exist."));
        assertTrue(run("/exclusiverobots removeblock r1").contains("Block was removed from r1."));
        assertFalse(Files.readString(config()).contains("world:0:64:3"));

        // With the link gone, a second removal at the same block finds none.
        assertTrue(run("/exclusiverobots removeblock r1").contains("Error: There isn't spawn block on your location."));
    }

    // Job 8
    @Test
    void listNamesEveryRobot() throws Exception {
        server.enable();
        assertTrue(run("/exclusiverobots list").contains("Error: No robots were created."));
        run("/exclusiverobots create a", "/exclusiverobots create b");
        String list = run("/exclusiverobots list");
        assertTrue(list.contains("§8» §ea") && list.contains("§8» §eb"), list);
    }

    // Job 9 for the settings: at two blocks a tick the robot is there long before it would be at 0.1
    @Test
    void reloadedSpeedTakesEffectOnARunningRobot() throws Exception {
        server.enable();
        run("tp 0 64 0", "/exclusiverobots create r1", "tp 0 64 10", "/exclusiverobots addblock STONE 0 r1", "setblock 0 64 10 DIRT");
        // The new speed in the file affects the robot only once reload rereads it.
        Files.writeString(config(), Files.readString(config()).replace("waiting: 0.1", "waiting: 2"));
        // The flight target 0.5, 66, 10.5 lies about 10.7 blocks from home: at two blocks a tick
        // that is six ticks, at 0.1 about 107, so stone after 35 ticks shows the reloaded value is
        // used.
        run("/exclusiverobots reload", "tick 35");
        assertEquals(Material.STONE, block(0, 64, 10).getType());
    }

    // Job 10
    @Test
    void onlyPlayersWithThePermissionGetAReply() throws Exception {
        server.enable();
        // A line without a slash comes from the console, which may not use the command and gets
        // this reply.
        assertEquals("This is can use only player.", run("exclusiverobots list").trim());
        // After deop the player gets no reply at all, neither help nor a create message.
        assertEquals("", run("deop", "/exclusiverobots", "/exclusiverobots create r1"));
        assertEquals(0, robots().size());
    }

    // Job 11
    @Test
    void robotFliesToAChangedBlockRestoresItAndFliesHome() throws Exception {
        server.enable();
        run("tp 0 64 0", "/exclusiverobots create r1", "tp 0 64 3", "/exclusiverobots addblock STONE 0 r1", "tick 10");
        ArmorStand robot = robots().get(0);
        Location home = new Location(world, 0, 64, 0);
        // The player counts the particles it receives; the robot's particles reach it because both
        // are in the same world.
        int idleParticles = server.getPlayer().getParticles();
        assertTrue(idleParticles > 0);
        assertTrue(robot.getLocation().distance(home) <= 0.25);

        run("setblock 0 64 3 DIRT");
        int ticks = 0;
        while (block(0, 64, 3).getType() != Material.STONE && ticks++ < 200) server.tick(1);
        assertEquals(Material.STONE, block(0, 64, 3).getType());
        // At the moment of restoring, the robot hovers over the block's centre two blocks up: 0,
        // 64, 3 plus 0.5, 2, 0.5.
        assertTrue(robot.getLocation().distance(new Location(world, 0.5, 66, 3.5)) < 0.1);
        assertTrue(server.getPlayer().getParticles() > idleParticles);

        server.tick(100);
        assertTrue(robot.getLocation().distance(home) <= 0.3);
    }

    @Test
    void wheatIsRestoredAtItsStoredAgeAndABlockWithOtherDataIsRestoredToo() throws Exception {
        server.enable();
        run("tp 0 64 0", "/exclusiverobots create r1", "tp 0 64 3", "/exclusiverobots addblock WHEAT 3 r1", "setblock 0 64 3 AIR");
        // r2 guards dirt with data 2, and the block is set to dirt with data 0, so only the data
        // differs.
        run("tp 20 64 0", "/exclusiverobots create r2", "tp 20 64 3", "/exclusiverobots addblock DIRT 2 r2", "setblock 20 64 3 DIRT 0");
        run("tick 150");
        // The wheat comes back at its stored age, read as the block's data value.
        assertEquals(List.of(Material.WHEAT, 3), List.of(block(0, 64, 3).getType(), (int) block(0, 64, 3).getData()));
        assertEquals(List.of(Material.DIRT, 2), List.of(block(20, 64, 3).getType(), (int) block(20, 64, 3).getData()));
        run("tick 150");
        assertTrue(robots().get(0).getLocation().distance(new Location(world, 0, 64, 0)) <= 0.3);
    }

    @Test
    void linksMatchTheWholeCoordinate() throws Exception {
        server.enable();
        // The link lies at 0, 64, 30 while the player stands at 0, 64, 3; since world:0:64:3 is a
        // prefix of world:0:64:30, a link must match all of x, y and z, not just the start of the
        // stored line.
        run("/exclusiverobots create r1", "tp 0 64 30", "/exclusiverobots addblock STONE 0 r1", "tp 0 64 3");
        assertTrue(run("/exclusiverobots removeblock r1").contains("Error: There isn't spawn block on your location."));
        assertTrue(run("/exclusiverobots addblock DIRT 0 r1").contains("Block on your location is added to robot r1."));
    }

    @Test
    void headAngleAndFlightVectorFollowTheirDirections() throws Exception {
        server.enable();
        Robot robot = new RobotManager(new Location(world, 0, 64, 0), "probe");
        // The Locations given to getAngle act as directions: straight down gives a pitch of a
        // quarter turn, and +x below gives pitch 0 with a quarter-turn yaw.
        assertEquals(Math.PI / 2, robot.getAngle(new Location(world, 0, -1, 0)).getX(), 1e-9);
        EulerAngle side = robot.getAngle(new Location(world, 2, 0, 0));
        assertEquals(List.of(0.0, Math.PI / 2), List.of(side.getX(), side.getY()));
        assertEquals(Math.PI, robot.getAngle(new Location(world, 0, 0, 1)).getY(), 1e-9);
        // getVector gives end minus start, not normalized: 4 - 1, 6 - 2, 3 - 3 is 3, 4, 0, a
        // vector of length 5.
        Vector vector = robot.getVector(new Location(world, 1, 2, 3), new Location(world, 4, 6, 3));
        assertEquals(List.of(3.0, 4.0, 0.0), List.of(vector.getX(), vector.getY(), vector.getZ()));
    }
}
