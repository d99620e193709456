/*
 * Resolves UI resources by path and builds actors from them. loadPackage registers each package in
 * packagesByName, which getItemByPath then searches to turn a path string into a PackageItem; each
 * result is cached in itemsByPath. createObject chains that lookup with componentFactories, a map
 * from class name to constructor, and gives the new actor the owning screen before loading it from
 * the item. getParticleConfig loads emitter configs through the shared asset manager and attaches
 * an image region taken from embedded data, an already loaded texture or a package item.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import unnamed.GlobalManagers;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

public class UIPackage {
   public String id = null;
   /**
    * One package may sit under up to three keys (its name, its id and the name it was requested
    * by), so iterate packageList to visit each package once.
    */
   public ObjectMap<String, LoadedPackage> packagesByName = new ObjectMap<>(8);
   public Array<LoadedPackage> packageList = new Array<>(LoadedPackage.class);
   /**
    * Memo of successful getItemByPath results, keyed by the exact path string passed in; failed
    * lookups throw and are never stored.
    */
   public ObjectMap<String, PackageItem> itemsByPath = new ObjectMap<>(256);
   /**
    * Keyed by class name; registerComponent can replace a built-in entry because put overwrites
    * the existing key.
    */
   public ObjectMap<String, ComponentFactory> componentFactories = new ObjectMap<>(64);
   /**
    * Filled only by getParticleConfig, which stores each config under several spellings of its
    * name.
    */
   public ObjectMap<String, EmitterConfig> particleCache = new ObjectMap<>();
   private UiScreen owner;
   public AssetLoaderManager assetManager;

   public UIPackage(UiScreen screen) {
      this.owner = screen;
      this.componentFactories.put("Component", UiActor::new);
      this.componentFactories.put("Image", SpriteWidget::new);
      this.componentFactories.put("Text", WrappedLabel::new);
      this.componentFactories.put("Button", ButtonWidget::new);
      this.componentFactories.put("ProgressBar", ProgressBar::new);
      this.componentFactories.put("Particle", ParticleActor::new);
      this.componentFactories.put("Scale9Sprite", Scale9SpriteWidget::new);
      this.componentFactories.put("List", ScrollLayoutGroup::new);
      this.componentFactories.put("Label", IconButton::new);
      this.componentFactories.put("Loader", ContentWidget::new);
      this.componentFactories.put("MovieClip", FrameAnimation::new);
      this.componentFactories.put("Group", AnchorGroup::new);
      this.assetManager = screen.assets;
   }

   public void registerComponent(String className, ComponentFactory factory) {
      this.componentFactories.put(className, factory);
   }

   /**
    * Drops the screen, asset manager and particle cache, which getParticleConfig and
    * createObjectFromItem rely on, so those must not run afterwards. Packages and cached items
    * stay in place.
    */
   public void dispose() {
      this.owner = null;
      this.assetManager = null;
      this.particleCache = null;
   }

   /**
    * Returns the existing package on a hit under the requested name. Otherwise it builds one,
    * shares this asset manager with it and registers it, so later getItemByPath calls can find it
    * by name or by id.
    */
   public LoadedPackage loadPackage(String pkgName) {
      LoadedPackage found = this.packagesByName.get(pkgName);
      if (found != null) {
         return found;
      } else {
         LoadedPackage pkg = new LoadedPackage(pkgName, GlobalManagers.soundManager.internal(pkgName), this.packagesByName);
         this.packagesByName.put(pkg.name, pkg);
         this.packagesByName.put(pkg.packageId, pkg);
         this.packagesByName.put(pkgName, pkg);
         this.packageList.add(pkg);
         pkg.assetManager = this.assetManager;
         return pkg;
      }
   }

   /**
    * Accepts two path forms. Without a double slash, the text before the first separator (code 47)
    * names the package and the rest is the item path. With a double slash, the text between it and
    * the next separator names the package. Throws FuiException when nothing matches.
    */
   public PackageItem getItemByPath(String path) {
      PackageItem item = this.itemsByPath.get(path);
      if (item != null) {
         return item;
      } else {
         int pos1 = path.indexOf("//");
         String pkgName;
         String pathTmp;
         LoadedPackage pkg;
         if (pos1 == -1) {
            pos1 = path.indexOf(47);
            if (pos1 == -1) {
               return null;
            }

            // With the first separator at index 4, characters 0 to 3 form the package name and the
            // item path starts at index 5.
            pkgName = path.substring(0, pos1);
            pkg = this.packagesByName.get(pkgName);
            if (pkg != null) {
               pathTmp = path.substring(pos1 + 1);
               item = pkg.getItem(pathTmp);
               if (item != null) item.resourceKey = pkgName + "/" + pathTmp;
            }
         } else {
            // Skip the two slashes so the package name starts right after them.
            pos1 += 2;
            int pos2 = path.indexOf(47, pos1);
            if (pos2 == -1) {
               if (path.length() > 13) {// five-character prefix, then an eight-character package id
                  String packageId = path.substring(5, 13);
                  pkg = this.packagesByName.get(packageId);
                  if (pkg != null) {
                     // This branch resolves the remainder from index 13 with findItem rather than
                     // the getItem used by the other branches.
                     item = pkg.findItem(path.substring(13));
                     if (item != null) item.resourceKey = pkg.name + item.iconPath + item.packageName;
                  }
               }
            } else {
               pkgName = path.substring(pos1, pos2);
               pkg = this.packagesByName.get(pkgName);
               if (pkg != null) {
                  pathTmp = path.substring(pos2 + 1);
                  item = pkg.getItem(pathTmp);
                  if (item != null) item.resourceKey = pkg + "/" + pathTmp;
               }
            }
         }

         if (item == null) {
            throw new FuiException("could not found item:" + path);
         } else {
            this.itemsByPath.put(path, item);
            return item;
         }
      }
   }

   /**
    * Throws FuiException if either the path or the factory for its item cannot be resolved.
    */
   public UiActor createObject(String path) {
      PackageItem item = this.getItemByPath(path);
      return this.createObjectFromItem(item);
   }

   public UiActor createObjectByClassName(String className) {
      ComponentFactory factory = this.componentFactories.get(className);
      if (factory == null) {
         throw new FuiException("not found className:" + className);
      } else {
         return factory.create();
      }
   }

   /**
    * The factory is chosen by the item's path field. context is assigned before loadAnimation, so
    * the actor already refers to its screen while it loads from the item.
    */
   public UiActor createObjectFromItem(PackageItem item) {
      ComponentFactory factory = this.componentFactories.get(item.path);
      if (factory == null) {
         throw new FuiException("not found className:" + item.path + ", in item:" + item.packageName);
      } else {
         UiActor o = factory.create();
         o.context = this.owner;
         o.loadAnimation(item);
         return o;
      }
   }

   /**
    * A cache hit returns at once. Otherwise the name is normalised, so fire becomes
    * res/particles/fire.plist, and loaded if needed. On first resolution (region still null) the
    * config is cached under fire, fire without .plist and the full path, and then its image region
    * is filled in. A config that already has a region is returned without being cached.
    */
   public EmitterConfig getParticleConfig(String name) {
      EmitterConfig pe = this.particleCache.get(name);
      if (pe != null) {
         return pe;
      } else {
         // Taken before normalising, so it keeps the caller's spelling minus the directory prefix;
         // res/particles/fire.plist gives fire.plist.
         String plistName = name.replace("res/particles/", "");
         if (!name.startsWith("res/particles")) {
            name = "res/particles/" + name;
         }

         if (!name.endsWith(".plist")) {
            name = name + ".plist";
         }

         if (!this.assetManager.isLoaded(name, EmitterConfig.class)) {
            this.assetManager.load(name, EmitterConfig.class);
            // finishLoading is called straight after queuing, so that get below can return the
            // config.
            this.assetManager.finishLoading();
         }

         pe = this.assetManager.get(name, EmitterConfig.class);
         if (pe != null && pe.region == null) {
            this.particleCache.put(plistName, pe);
            this.particleCache.put(plistName.replace(".plist", ""), pe);
            this.particleCache.put(name, pe);
            String imageName = pe.imageName;
            int pos = name.lastIndexOf(47);
            // The image is looked up beside the plist: name res/particles/fire.plist with
            // imageName fire.png gives res/particles/fire.png. A name without a separator falls
            // back to the res/ directory.
            String imagePath = pos != -1 ? name.substring(0, pos + 1) + pe.imageName : "res/" + pe.imageName;
            Texture ts;
            // Embedded image data takes priority over any texture file or package item.
            if (pe.imageData != null && !pe.imageData.isEmpty()) {
               String pixString = pe.imageData;
               Pixmap img;
               // embedded image data: gzip-compressed, plain PNG, data URI or another 20-character prefix
               if (pixString.startsWith("H4sIAAAAAA")) {
                  byte[] compressed = Base64Coder.decode(pixString);
                  byte[] img2 = gunzip(compressed);
                  img = new Pixmap(img2, 0, img2.length);
               } else if (pixString.startsWith("iVBORw0KGgoAAAANSUhEUgAAA")) {
                  byte[] pngBytes = Base64Coder.decode(pixString);
                  img = new Pixmap(pngBytes, 0, pngBytes.length);
               } else if (pixString.startsWith("data:image/png;base64,")) {
                  char[] chars = pixString.toCharArray();
                  // Skips the 22-character header before decoding the rest.
                  byte[] decoded = Base64Coder.decode(chars, 22, chars.length - 22, Base64Coder.regularMap);
                  img = new Pixmap(decoded, 0, decoded.length);
               } else {
                  char[] chars = pixString.toCharArray();
                  byte[] decoded = Base64Coder.decode(chars, 20, chars.length - 20, Base64Coder.regularMap);
                  img = new Pixmap(decoded, 0, decoded.length);
               }

               ts = new Texture(img);
               ts.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
               // The region covers the whole texture, from 0,0 to its full width and height.
               pe.region = new GlyphRegion(ts, 0, 0, ts.getWidth(), ts.getHeight(), false);
            } else if (this.assetManager.isLoaded(imagePath, Texture.class)) {
               ts = (Texture)this.assetManager.get(imagePath);
               pe.region = new GlyphRegion(ts, 0, 0, ts.getWidth(), ts.getHeight(), false);
            } else {
               String imageName1;
               if (pos != -1) {
                  imageName1 = name.substring(0, pos + 1) + pe.imageName;
               } else {
                  imageName1 = pe.imageName;
               }

               // Package items are named without the res/ prefix and image extension, so
               // res/particles/fire.png becomes particles/fire. The first package holding that
               // name supplies the region; if none does, the region stays null.
               imageName1 = imageName1.replace("res/", "").replace(".png", "").replace(".jpg", "");
               Iterator<LoadedPackage> iterator = this.packageList.iterator();

               while(iterator.hasNext()) {
                  LoadedPackage pkg = iterator.next();
                  if (pkg.hasItem(imageName1)) {
                     pe.region = pkg.getItem(imageName1).stream;
                     break;
                  }
               }
            }
         }

         return pe;
      }
   }

   /**
    * Returns null for null or empty input. It inflates in 256-byte chunks. If reading fails, the
    * stack trace is printed and the bytes inflated before the failure are returned, possibly none.
    */
   public static byte[] gunzip(byte[] data) {
      if (data != null && data.length != 0) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         ByteArrayInputStream in = new ByteArrayInputStream(data);

         try {
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];

            int n;
            while((n = gzip.read(buffer)) >= 0) {
               out.write(buffer, 0, n);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return out.toByteArray();
      } else {
         return null;
      }
   }

   /**
    * Usually a constructor reference such as UiActor::new, called once for each object created.
    */
   public interface ComponentFactory {
      UiActor create();
   }
}
