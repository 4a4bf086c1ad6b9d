package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VodFilterKt {
   // Collects the service signs of all given providers into one list.
   static final List<String> getBKeys(List<? extends VodProvider> providers) {
      ArrayList<String> keys = new ArrayList<>();
      Iterator<? extends VodProvider> iterator = providers.iterator();

      while(iterator.hasNext()) {
         // Duplicates across providers are kept. An empty provider list gives an empty result.
         keys.addAll(iterator.next().getServiceSigns());
      }

      return keys;
   }
}
