/*
 * Keeps the running robots by name. The constructor spawns one robot per name listed in the
 * configuration, addRobot spawns a robot at its configured location, and removeRobot stops and
 * despawns a robot before dropping it.
 */
package eu.almenex.exclusiverobots.robot;

import eu.almenex.exclusiverobots.App;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

public class RobotHandler {

    /**
     * Static, so the map is shared by every handler instance.
     */
    private static Map<String, Robot> robotList = new HashMap<>();

    public  RobotHandler(){
        for(String robotName : App.getInstance().getConfiguration().getRobots()){
            addRobot(robotName);
        }
    }

    public void addRobot(String name){
        Location robotLocation = App.getInstance().getConfiguration().getRobotLocation(name);
        Robot robot = new RobotManager(robotLocation, name);
        robotList.put(name, robot);
    }

    public void removeRobot(String name){
        if(robotList.containsKey(name)){
            Robot robot = robotList.get(name);
            robot.remove();
            robotList.remove(name);
        }
    }

}
