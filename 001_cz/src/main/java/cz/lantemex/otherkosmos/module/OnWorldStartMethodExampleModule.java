package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.map.World;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Test module for on start method hook
 */
public class OnWorldStartMethodExampleModule extends Module{

    public OnWorldStartMethodExampleModule() {
        super("On start method test", Collections.emptyList(), Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    }

    public void onStart(World world){
        // The count is kept in module memory under "started", so it survives between calls for as
        // long as that memory does.
        Integer started = (Integer)getModuleMemory().get("started");
        if (started != null){
            System.out.println("Start module was already started " + started + " times");
            // Each later start adds one to the stored count, so the first start stores 1 and the
            // third prints 2 before storing 3.
            getModuleMemory().put("started", started + 1);
        }else {
            System.out.println("This is the first time start module is started");
            getModuleMemory().put("started", 1);
        }
    }

    /**
     * Created once on first use and then returned on every call,
     * so the map is not rebuilt each time
     */
    private Map<Integer, OnWorldMethod> onWorldMethodHashMap;

    @Override
    public Map<Integer, OnWorldMethod> getOnStart() {
        if (onWorldMethodHashMap == null) {
            onWorldMethodHashMap = new HashMap<>();
            // The integer key 10 is the slot this hook is registered under; the same map is
            // returned on every call.
            onWorldMethodHashMap.put(10, this::onStart);
        }
        return onWorldMethodHashMap;
    }
}
