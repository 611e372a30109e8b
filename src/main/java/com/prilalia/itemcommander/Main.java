/*
 * Runs configured commands when a player right-clicks while holding an item, as a Bukkit plugin
 * that also acts as its own event listener. On enable it loads the config and settings first, then
 * builds the managers with this plugin, registers the listener and sets the executor for the
 * itemcommand command. On each right-click, getItemKey turns the held item into a config path,
 * getCommandsForItem reads the commands under "items.<key>", and executeCommand runs each one as
 * the player after the permission checks pass. The config field and the cache are shared state,
 * and reloadPluginConfig refreshes both.
 */
package com.prilalia.itemcommander;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    
    /**
     * Replaced by reloadPluginConfig; getCommandsForItem reads through this field on every
     * interaction.
     */
    private FileConfiguration config;
    private Logger logger;
    private boolean debugToConsole;
    private boolean enableItemUsage;
    private boolean showPlayerMessages;
    
    private CacheManager cacheManager;
    private EffectManager effectManager;
    private LanguageManager languageManager;
    private GroupManager groupManager;
    private EventManager eventManager;
    
    @Override
    public void onEnable() {
        this.logger = getLogger();
        
        // Сохраняем конфиг по умолчанию
        saveDefaultConfig();
        this.config = getConfig();
        
        // Загружаем настройки
        loadSettings();
        
        // Инициализируем системы
        this.cacheManager = new CacheManager(this);
        this.effectManager = new EffectManager(this);
        this.languageManager = new LanguageManager(this);
        this.groupManager = new GroupManager(this);
        this.eventManager = new EventManager(this);
        
        // Регистрируем события
        getServer().getPluginManager().registerEvents(this, this);
        
        // Регистрируем команды
        getCommand("itemcommand").setExecutor(new ItemCommand(this));
        
        logger.info("ItemCommander для Java 21 активирован!");
        if (debugToConsole) {
            logger.info("Режим отладки: ВКЛЮЧЕН");
        }
    }
    
    @Override
    public void onDisable() {
        logger.info("ItemCommander отключен!");
    }
    
    private void loadSettings() {
        // Missing keys fall back to these defaults, so an empty settings section means no debug
        // output, item usage on and player messages on.
        this.debugToConsole = config.getBoolean("settings.debugToConsole", false);
        this.enableItemUsage = config.getBoolean("settings.enableItemUsage", true);
        this.showPlayerMessages = config.getBoolean("settings.showPlayerMessages", true);
        
        if (debugToConsole) {
            logger.info("Настройки загружены: debugToConsole=" + debugToConsole + 
                       ", enableItemUsage=" + enableItemUsage + 
                       ", showPlayerMessages=" + showPlayerMessages);
        }
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        
        // Проверяем, включено ли использование предметов
        if (!enableItemUsage) {
            return;
        }
        
        // Проверяем, есть ли предмет и что это правый клик
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        
        if (event.getAction() != Action.RIGHT_CLICK_AIR && 
            event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        
        // Получаем ключ предмета
        String itemKey = getItemKey(item);
        
        // Проверяем кэш или конфигурацию
        String cachedCommand = cacheManager.getCachedCommand(itemKey);
        List<String> commands = getCommandsForItem(itemKey);
        boolean hasCommand = cachedCommand != null || !commands.isEmpty();
        
        if (!hasCommand) {
            return;
        }
        
        // Отменяем стандартное поведение
        event.setCancelled(true);
        
        // Проверяем группу предмета
        String group = groupManager.getItemGroup(itemKey);
        if (!groupManager.hasGroupPermission(player, group)) {
            String groupName = groupManager.getGroupDisplayName(group);
            player.sendMessage(languageManager.getMessage("no-permission-group", player, 
                new String[]{"group", groupName}));
            return;
        }
        
        // Проверяем основное разрешение
        if (!player.hasPermission("itemcommander.use")) {
            player.sendMessage(languageManager.getMessage("no-permission", player));
            return;
        }
        
        // Проигрываем эффекты
        effectManager.playEffects(player, itemKey);
        
        if (commands.isEmpty()) {
            if (debugToConsole) {
                logger.warning("Не найдены команды для предмета: " + itemKey);
            }
            return;
        }
        
        // Выполняем команды
        boolean allSuccess = true;
        // The loop runs every command even after one fails, and any failure marks the whole use as
        // failed.
        for (String command : commands) {
            if (!executeCommand(player, command)) {
                allSuccess = false;
            }
        }
        
        // Логируем выполнение
        if (debugToConsole) {
            if (allSuccess) {
                logger.info("Игрок " + player.getName() + " использовал: " + itemKey);
            } else {
                logger.warning("Ошибка выполнения команд для: " + itemKey + 
                             " игроком " + player.getName());
            }
        }
        
        // Отправляем сообщение игроку если есть ошибки
        if (!allSuccess && showPlayerMessages) {
            player.sendMessage(languageManager.getMessage("command-error", player));
        }
        
        // Кэшируем команду на будущее
        if (cachedCommand == null && !commands.isEmpty()) {
            cacheManager.cacheCommand(itemKey, commands.get(0));
        }
    }
    
    /**
     * Accepts three config shapes: a list of commands, a single string, or a section with a
     * commands entry that is a list or string. Because keys are dot-separated paths,
     * "DIAMOND.name.Wand" nests under items.DIAMOND, and a plain "DIAMOND" whose entry is such a
     * section is read through the third branch as DIAMOND.commands. Any other shape returns an
     * empty list.
     */
    private List<String> getCommandsForItem(String itemKey) {
        List<String> commands = new ArrayList<>();
        
        // Пробуем получить команды как список
        if (config.isList("items." + itemKey)) {
            commands = config.getStringList("items." + itemKey);
        } 
        // Пробуем получить команду как строку
        else if (config.isString("items." + itemKey)) {
            commands.add(config.getString("items." + itemKey));
        }
        // Пробуем получить команды из секции с ключом commands
        else if (config.isConfigurationSection("items." + itemKey)) {
            if (config.contains("items." + itemKey + ".commands")) {
                if (config.isList("items." + itemKey + ".commands")) {
                    commands = config.getStringList("items." + itemKey + ".commands");
                } else if (config.isString("items." + itemKey + ".commands")) {
                    commands.add(config.getString("items." + itemKey + ".commands"));
                }
            }
        }
        
        return commands;
    }
    
    /**
     * Returns false for null or blank commands and for any exception, and otherwise returns what
     * performCommand reports.
     */
    private boolean executeCommand(Player player, String command) {
        try {
            if (command == null || command.trim().isEmpty()) {
                return false;
            }
            
            // Заменяем плейсхолдеры
            command = command.replace("%player%", player.getName());
            
            // Убираем слэш в начале, если есть
            if (command.startsWith("/")) {
                // Only one leading slash is removed before the text goes to performCommand.
                command = command.substring(1);
            }
            
            // Выполняем команду
            return player.performCommand(command);
            
        } catch (Exception e) {
            if (debugToConsole) {
                // The command logged here already has the placeholder replaced and the slash
                // removed if those steps ran before the exception.
                logger.warning("Ошибка выполнения команды '" + command + "': " + e.getMessage());
            }
            return false;
        }
    }
    
    /**
     * Starts with the material name and appends parts in a fixed order: name, lore, model. A
     * diamond sword named "Fire Blade" with custom model data 5 and no lore gives
     * "DIAMOND_SWORD.name.Fire_Blade.model.5".
     */
    public String getItemKey(ItemStack item) {
        StringBuilder key = new StringBuilder(item.getType().toString());
        
        // Если у предмета есть метаданные
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            
            // Добавляем название
            if (meta.hasDisplayName()) {
                // Spaces become underscores so the name fits in a config path. Dots are left as
                // they are, so a dot in a name adds another level to the path.
                key.append(".name.").append(meta.getDisplayName().replace(" ", "_"));
            }
            
            // Добавляем описание
            if (meta.hasLore() && meta.getLore() != null) {
                // Uses the lore list's hash, so any change to a lore line gives a different key
                // and the config must use that number.
                key.append(".lore.").append(meta.getLore().hashCode());
            }
            
            // Добавляем custom model data
            if (meta.hasCustomModelData()) {
                key.append(".model.").append(meta.getCustomModelData());
            }
        }
        
        return key.toString();
    }
    
    // Getters
    public FileConfiguration getPluginConfig() {
        return config;
    }
    
    public boolean isDebugToConsole() {
        return debugToConsole;
    }
    
    public boolean isEnableItemUsage() {
        return enableItemUsage;
    }
    
    public boolean isShowPlayerMessages() {
        return showPlayerMessages;
    }
    
    public CacheManager getCacheManager() {
        return cacheManager;
    }
    
    public EffectManager getEffectManager() {
        return effectManager;
    }
    
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    
    public GroupManager getGroupManager() {
        return groupManager;
    }
    
    public EventManager getEventManager() {
        return eventManager;
    }
    
    // Методы для перезагрузки
    public void reloadPluginConfig() {
        // reloadConfig replaces the config object, so the field has to be fetched again before
        // loadSettings reads from it.
        reloadConfig();
        this.config = getConfig();
        loadSettings();
        languageManager.loadLanguage();
        // The cache is cleared so entries from before the reload no longer count toward
        // hasCommand.
        cacheManager.clearCache();
        
        if (debugToConsole) {
            logger.info("Конфигурация перезагружена!");
        }
    }
    
    // Информация о плагине
    public String getPluginInfo() {
        // Returns fixed text with three lines, each ending in a newline; none of it is read from
        // the plugin description.
        return "ItemCommander v1.2\n" +
               "Для Minecraft 1.20.1\n" +
               "Java 21 compatible\n";
    }
}
