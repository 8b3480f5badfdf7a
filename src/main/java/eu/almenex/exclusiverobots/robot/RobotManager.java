/*
 * Drives one robot as an invisible marker armor stand, using four scheduled tasks that share this
 * object's fields. A check task compares each configured linked block with the world every 20
 * ticks and queues mismatches. An update task flies the stand along a precomputed path to a random
 * queued block, restores that block, waits, then flies home. A float task bobs and spins the idle
 * stand and aims its head while working, and a particle task emits sparks at the stand. The
 * working flag and the queue tie the tasks together, and remove cancels them all.
 */
package eu.almenex.exclusiverobots.robot;

import eu.almenex.exclusiverobots.App;
import eu.almenex.exclusiverobots.particles.EnumParticle;
import eu.almenex.exclusiverobots.particles.Particle;
import eu.almenex.exclusiverobots.util.ItemStackAPI;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class RobotManager implements Robot {


    /**
     * Configuration key of this robot; every ConfigAPI lookup and the stand's custom name use it.
     */
    private String name;
    /**
     * Invisible small marker stand carrying the textured helmet; every movement and head pose goes
     * through it.
     */
    private ArmorStand armorStand;
    private BukkitTask updateTask;
    private BukkitTask checkTask;
    private BukkitTask particleTask;
    private BukkitTask floatTask;

    /**
     * Queue of linked locations whose block differs from the configuration. checkTask adds each
     * location at most once, and updateTask picks from it and removes a location after restoring
     * it.
     */
    private List<Location> blockLocations;

    /**
     * Home point. The float task rewrites it to the bobbing position on every idle tick, and the
     * update task flies back to it.
     */
    private Location defaultLocation = null;
    /**
     * Block being flown to or restored, or null; the float task turns the head toward its center
     * while working.
     */
    private Location blockLocation = null;

    /**
     * True while blocks are queued or the return flight is pending. It switches the float task
     * between the idle animation and aiming.
     */
    private boolean working;

    public RobotManager(Location location, String name) {
        blockLocations = new ArrayList<>();
        this.defaultLocation = location;
        this.name = name;
        working = false;

        Particle particle = new Particle();

        armorStand = location.getWorld().spawn(location, ArmorStand.class);
        armorStand.setVisible(false);
        armorStand.setMarker(true);
        armorStand.setSmall(true);
        armorStand.setGravity(false);
        armorStand.setArms(true);
        armorStand.setRemoveWhenFarAway(false);
        armorStand.setCustomName("§6§lExclusiveRobots §8- §e" + name);
        armorStand.setCustomNameVisible(false);
        armorStand.setHelmet(ItemStackAPI.getTexturedItem(1, "", App.getInstance().getConfiguration().getMessage("settings.texture")));

        // Idle animation: bob up and down while spinning the head; otherwise look at the target
        floatTask = new BukkitRunnable() {

            double maxY = 0.25;
            double minY = -0.25;

            int speedAreaMin = 50;
            int speedAreaMax = 100;

            double internalY = 0.0;

            double currentY = location.getY();
            boolean floating = false;
            int currentSpeed = 0;

            double currentMultiplier = 0.2D;

            @Override
            public void run() {

                if (!working) {

                    // currentSpeed cycles from 0 to 149. Each tenth count inside 50..100 adds 0.1
                    // to the spin (capped at 0.7), and every other tenth count subtracts 0.1
                    // (floor 0.1). Starting at 0.2, the spin drops to 0.1 at count 0, then climbs
                    // 0.2, 0.3 … 0.7 over counts 50 to 100.
                    if (currentSpeed >= speedAreaMin && currentSpeed <= speedAreaMax) {
                        if (currentSpeed % 10 == 0) currentMultiplier += 0.1D;
                        if (currentMultiplier >= 0.7D) currentMultiplier = 0.7D;
                    } else {
                        if (currentSpeed % 10 == 0) currentMultiplier -= 0.1D;
                        if (currentMultiplier <= 0.1D) currentMultiplier = 0.1D;
                    }

                    currentSpeed++;
                    if (currentSpeed == 150) currentSpeed = 0;

                    armorStand.setHeadPose(new EulerAngle(0D, armorStand.getHeadPose().getY() + currentMultiplier, 0D));

                    // The stand moves 0.025 per tick. Starting downward, it reaches -0.25 after
                    // about 10 ticks, then swings to +0.25 over about 20, so a full bob takes
                    // about 40 ticks.
                    if (floating) {
                        currentY += 0.025;
                        internalY += 0.025;

                        if (internalY >= maxY) {
                            floating = false;
                        }
                    } else {
                        currentY -= 0.025;
                        internalY -= 0.025;
                        if (internalY <= minY) {
                            floating = true;
                        }
                    }

                    Location after = new Location(location.getWorld(), location.getX(), currentY, location.getZ());
                    defaultLocation = after;
                    armorStand.teleport(after);

                } else {
                    // The direction passed to getAngle is the block's center minus the stand's
                    // position; with no block, the head aims at the home point.
                    if (blockLocation != null)
                        armorStand.setHeadPose(getAngle(blockLocation.clone().add(0.5, 0, 0.5).subtract(armorStand.getLocation())));
                    else if (working) {
                        armorStand.setHeadPose(getAngle(defaultLocation.clone().add(0.5, 0, 0.5).subtract(armorStand.getLocation())));
                    }
                }
            }
        }.runTaskTimer(App.getInstance(), 0, 0);



        particleTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Sent every 5 ticks to all online players at the stand's position.
                particle.sendParticle(Bukkit.getOnlinePlayers(), EnumParticle.FIREWORKS_SPARK, true, armorStand.getLocation().getWorld(), (float) armorStand.getLocation().getX(), (float) armorStand.getLocation().getY(), (float) armorStand.getLocation().getZ(), 0.5F, 1.3F, 0.5F, 0F, 3);
            }
        }.runTaskTimer(App.getInstance(), 5, 5);

        // Queue every linked block whose current state differs from the configured one
        checkTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Each linked location's configured material and legacy data are compared with the
                // block in the world, and a mismatch in either queues the location.
                for (Location linkedLocation : App.getInstance().getConfiguration().getlocations(name)) {
                    Material material = App.getInstance().getConfiguration().getLinkedBlockType(linkedLocation, name);
                    int dataId = App.getInstance().getConfiguration().getLinkedBlockDataId(linkedLocation, name);
                    Material blockMaterial = linkedLocation.getBlock().getType();
                    int blockDataId = linkedLocation.getBlock().getData();
                    if(!material.equals(blockMaterial) || dataId != blockDataId) {
                        // contains relies on Location equality, so a location already queued is
                        // not added again until updateTask removes it.
                        if(blockLocations.contains(linkedLocation)) continue;
                        blockLocations.add(linkedLocation);
                    }
                }
            }
        }.runTaskTimer(App.getInstance(), 20, 20);

        // Flies to a queued block, restores it, waits, then returns home once the queue is empty
        updateTask = new BukkitRunnable() {
            // usedLocation is null between trips; while it is set, the task is flying along
            // locationList or waiting at the target.
            Location usedLocation = null;
            Location targetLocation = null;
            Location flyLocation = null;

            boolean lastFly = false;

            List<Location> locationList = new ArrayList<>();

            int currentId = 0;
            int waitId = 0;

            @Override
            public void run() {

                // Any queued block cancels a pending return flight, so the robot keeps working. A
                // return flight already under way still ends at home, but restores nothing.
                if(!blockLocations.isEmpty()){
                    working = true;
                    lastFly = false;
                }

                if (usedLocation == null) {
                    blockLocation = null;
                    flyLocation = null;
                    targetLocation = null;
                    locationList = new ArrayList<>();

                    currentId = 0;

                    // With the queue empty and work just finished, the first idle tick starts one
                    // flight home; lastFly keeps it from repeating.
                    if (blockLocations.isEmpty() && !lastFly && working) {
                        lastFly = true;
                        targetLocation = defaultLocation;
                        usedLocation = armorStand.getLocation();
                    }

                    if (!blockLocations.isEmpty()) {
                        // A random queued block is chosen, and the flight aims 2 blocks above it.
                        blockLocation = blockLocations.get(ThreadLocalRandom.current().nextInt(blockLocations.size()));
                        targetLocation = blockLocation.clone().add(0, 2, 0);
                        usedLocation = armorStand.getLocation();
                    } else if (usedLocation == null) {
                        working = false;
                    }

                } else {

                    if (currentId == locationList.size()) {
                        if (currentId == 0) {

                            // Precompute the flight path towards the target
                            Location validLocation = armorStand.getLocation();

                            // Block targets are shifted to the block center, while home is used as
                            // is. The path steps along the straight line by the configured speed:
                            // a distance of 5 with speed 0.5 gives points at 0, 0.5 … 5, 11 in
                            // all.
                            double maxDistance = validLocation.distance(lastFly ? targetLocation.clone() : targetLocation.clone().add(0.5, 0, 0.5));
                            double flySpeed = lastFly ? App.getInstance().getConfiguration().getDouble("settings.last") : App.getInstance().getConfiguration().getDouble("settings.waiting");
                            Vector vector = getVector(validLocation.clone(), lastFly ? targetLocation.clone() : targetLocation.clone().add(0.5, 0, 0.5));

                            for (double distance = 0.0; distance <= maxDistance; distance += flySpeed) {
                                Location location = validLocation.clone().add(vector.clone().normalize().multiply(distance));
                                locationList.add(location);
                            }

                        } else {

                            // On the return flight blockLocation is null and the target is home,
                            // so no beam is drawn and nothing is restored.
                            if (!targetLocation.equals(defaultLocation)) {
                                if (blockLocation != null) {
                                    Location validLocation = armorStand.getLocation();

                                    // Draws a spark line from the stand to the block center, one
                                    // point every 0.5 blocks, on each waiting tick.
                                    double maxDistance = validLocation.distance(blockLocation.clone().add(0.5, 0, 0.5));
                                    double blockDistance = 0.5;

                                    Vector vector = getVector(validLocation.clone(), blockLocation.clone().add(0.5, 0, 0.5));
                                    for (double distance = 0.0; distance <= maxDistance; distance += blockDistance) {
                                        Location location = validLocation.clone().add(vector.clone().normalize().multiply(distance));
                                        particle.sendParticle(Bukkit.getOnlinePlayers(), EnumParticle.FIREWORKS_SPARK, true, location.getWorld(), (float) location.getX(), (float) location.getY(), (float) location.getZ(), 0F, 0F, 0F, 0F, 1);
                                    }

                                    if (waitId == 0) {
                                        updateBlock(blockLocation);
                                        blockLocations.remove(blockLocation);
                                    }

                                }
                            }

                            waitId++;

                            if (lastFly) {
                                lastFly = false;
                                working = false;
                            }

                            // After settings.delay waiting ticks the trip ends. Clearing
                            // usedLocation makes the next tick choose a new target or head home.
                            if (waitId == App.getInstance().getConfiguration().getInteger("settings.delay")) {
                                usedLocation = null;
                                waitId = 0;
                                currentId = 0;
                                locationList.clear();
                            }
                        }
                    } else {
                        // Moves one path point per tick, so flight time in ticks equals the number
                        // of points.
                        Location nextLocation = locationList.get(currentId);
                        currentId += 1;

                        if (currentId > locationList.size()) {
                            currentId = locationList.size();
                        }

                        armorStand.teleport(nextLocation);
                    }

                }

            }
        }.runTaskTimer(App.getInstance(), 1, 1);

    }

    @Override
    public EulerAngle getAngle(Location dir) {
        double xzLength = Math.sqrt(dir.getX() * dir.getX() + dir.getZ() * dir.getZ());
        double pitch = Math.atan2(xzLength, dir.getY()) - Math.PI / 2d;
        double yaw = -Math.atan2(dir.getX(), dir.getZ()) + Math.PI;
        return new EulerAngle(pitch, yaw, 0);
    }

    @Override
    public Vector getVector(Location loc1, Location loc2) {
        return new Vector(loc2.getX() - loc1.getX(), loc2.getY() - loc1.getY(), loc2.getZ() - loc1.getZ());
    }

    @Override
    public void remove(){
        updateTask.cancel();
        particleTask.cancel();
        floatTask.cancel();
        checkTask.cancel();
        armorStand.remove();
    }

    @Override
    public void updateBlock(Location linkedLocation){
        Material material = App.getInstance().getConfiguration().getLinkedBlockType(linkedLocation, name);
        int dataId = App.getInstance().getConfiguration().getLinkedBlockDataId(linkedLocation, name);

        linkedLocation.getBlock().setBlockData(Bukkit.getUnsafe().fromLegacy(material, (byte) dataId));

        BlockData blockData = linkedLocation.getBlock().getBlockData();

        // Wheat stored with data 7 is placed fully grown
        if (blockData instanceof Ageable && (material.name().equals("WHEAT")|| material.name().equals("LEGACY_WHEAT") || material.name().equals("LEGACY_CROPS") || material.name().equals("CROPS")) && dataId == 7){
            Ageable ageable = (Ageable) blockData;
            ageable.setAge(ageable.getMaximumAge());
            linkedLocation.getBlock().setBlockData(ageable);
        }
    }



}
