package eu.almenex.exclusiverobots.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

/**
 * Builds player heads wearing a skin given as a texture value, the base64 of
 * {"textures":{"SKIN":{"url":"..."}}}.
 */
public class ItemStackAPI {

    private static Pattern skinUrl;

    /**
     * Prepares the pattern that reads the skin URL out of a decoded texture value.
     */
    public static void loadUtils() {
        skinUrl = Pattern.compile("\"SKIN\"\\s*:\\s*\\{\\s*\"url\"\\s*:\\s*\"([^\"]+)\"");
    }

    /**
     * A texture value without a skin URL gives a plain head.
     */
    public static ItemStack getTexturedItem(int amount, String name, String texture) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD, amount);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setDisplayName(name);
        Matcher matcher = skinUrl.matcher(new String(Base64.getDecoder().decode(texture), StandardCharsets.UTF_8));
        if (matcher.find()) {
            PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
            try {
                profile.getTextures().setSkin(new URL(matcher.group(1)));
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Texture holds no valid skin URL: " + matcher.group(1), e);
            }
            meta.setOwnerProfile(profile);
        }
        item.setItemMeta(meta);
        return item;
    }
}
