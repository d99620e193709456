/*
 * Arranges the children of an inner content actor as a single row, a single column, a wrapping
 * horizontal or vertical flow, or a grid split into pages. It clips drawing to its own bounds and
 * scrolls that content by dragging, by the mouse wheel on desktop, and by inertia. load reads a
 * ViewConfig, creates the listed entries and calls layoutChildren, which places children and then
 * refreshes content size and per-child visibility. Touch handlers write pointer and content
 * offsets into one ScrollState per axis. Each onResize call then runs scrollAxis to move the
 * content, or plays pageTween to snap to a page after release.
 */
package com.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import unnamed.Action;
import unnamed.Actions;
import unnamed.Easing;
import unnamed.GlobalManagers;
import com.badlogic.gdx.Application;

/**
 * Acts both as a per-actor touch listener (press, drag, release) and, on desktop, as a
 * screen-level wheel listener registered through its context.
 */
public class ScrollLayoutGroup extends UiActor implements UiScreen.TouchListener, TouchListener {
   /**
    * Copied from the config's viewType; Scroll turns on scrolling, and Hidden turns on clipping
    * when scrolling is off.
    */
   private ScrollBarDisplay scrollMode;
   /**
    * Stays null unless load sees Scroll mode; while null, onTouch ignores wheel input.
    */
   private ScrollSettings scrollSettings;
   /**
    * The four paddings are pixel offsets: top and left set where the layout cursors start, and all
    * four are added to the content size.
    */
   int paddingTop = 0;
   int paddingBottom = 0;
   int paddingLeft = 0;
   int paddingRight = 0;
   int horizontalGap = 0;
   int verticalGap = 0;
   /**
    * Selects the branch of layoutChildren; a new group lays out as a single column until load
    * overrides it.
    */
   ListLayout layoutType;
   private AlignType horizontalAlign;
   private VerticalAlign verticalAlign;
   /**
    * Only the SingleRow layout reads this: when true, each child is stretched to the group's
    * height.
    */
   private boolean fillCells;
   /**
    * Items per row in FlowHorizontal and Pagination, and rows per page in Pagination through
    * itemsPerColumn; zero means no count limit, so only the available space causes a wrap.
    */
   private short itemsPerRow;
   private short itemsPerColumn;
   /**
    * Screen-space scissor rectangle, recomputed in draw when layoutDirty is set and pushed around
    * child drawing.
    */
   Rectangle clipRect;
   /**
    * Set by markValidated when the transform version changes, so the next draw rebuilds clipRect.
    */
   private boolean layoutDirty;
   /**
    * True for a whole drag, and for just one update after a wheel step; scrollAxis then treats the
    * position as pointer-driven rather than flinging.
    */
   private boolean touchActive;
   private ScrollLayoutGroup.ScrollState scrollX;
   private ScrollLayoutGroup.ScrollState scrollY;
   private boolean dragging;
   /**
    * While true, onResize runs the scroll physics; it is cleared once a step leaves settled true.
    */
   private boolean snapping;
   /**
    * Scales both how far the content may be pulled past an edge and how slowly it returns.
    */
   private float elasticity;
   /**
    * onResize sets this true before each step, and scrollAxis sets it false whenever the content
    * still moves.
    */
   private boolean settled;
   private boolean bounceEnabled;
   /**
    * Set by scrollAxis when the content is pulled past an edge; a paged release does not start a
    * page snap while it is set.
    */
   private boolean bounceActive;
   /**
    * When true, children are culled by updateChildVisibility and drawing is clipped to clipRect.
    */
   private boolean contentVisible;
   /**
    * Content extents in pixels, never smaller than the group; they bound the scroll range in
    * scrollAxis.
    */
   float contentWidth;
   float contentHeight;
   private boolean paged;
   /**
    * Number of pages found by the Pagination layout; used for paged content width and to clamp the
    * target page.
    */
   private int pageCount;
   private int pageIndex;
   private boolean refreshPending;
   private boolean enabled;
   /**
    * The only child that holds the items; scrolling moves this actor, and item positions stay
    * fixed inside it.
    */
   private UiActor content;
   /**
    * One move action reused for every page snap; status 0 marks it idle and 1 marks it running.
    */
   private Action pageTween;

   public ScrollLayoutGroup() {
      this.layoutType = ListLayout.SingleColumn;
      this.clipRect = new Rectangle(0.0F, 0.0F, 0.0F, 0.0F);
      this.layoutDirty = true;
      this.touchActive = false;
      this.scrollX = new ScrollLayoutGroup.ScrollState();
      this.scrollY = new ScrollLayoutGroup.ScrollState();
      this.dragging = false;
      this.snapping = false;
      this.elasticity = 1.0F;
      this.settled = false;
      this.bounceEnabled = true;
      this.contentVisible = true;
      this.paged = false;
      this.pageCount = 0;
      this.enabled = true;
      this.content = new UiActor();
      // The 0.3 second duration and QuadOut easing are fixed here; the target and end point are
      // set on each release.
      this.pageTween = Actions.moveTo(0.3F, 0.0F, 0.0F, Easing.QuadOut);
      // content becomes a child of the group, so draw reaches every item through it.
      this.addChild(this.content);
   }

   /**
    * Handles a wheel step. It reads the pointer from the platform manager, unprojects it into
    * viewport coordinates and acts only if the point hits this group. Both axis targets move by
    * amount * 10 pixels from the content's current offset, so amount -1 moves the target 10 pixels
    * lower. touchActive makes the next scrollAxis call move straight to that target, and onResize
    * clears it afterwards because no drag is running.
    */
   @Override
   public boolean onTouch(int amount) {
      if (!this.enabled || this.scrollSettings == null) {
         return false;
      } else {
         Vector2 point = new Vector2();
         point.set(GlobalManagers.platformManager.getX(), GlobalManagers.platformManager.getY());
         this.context.viewport.unproject(point);
         if (this.hitTest(point.x, point.y)) {
            this.scrollX.lastPosition = this.content.transform.x;
            this.scrollY.lastPosition = this.content.transform.y;
            this.scrollX.position = this.content.transform.x + amount * 10;
            this.scrollY.position = this.content.transform.y + amount * 10;
            this.refreshPending = true;
            this.snapping = true;
            this.touchActive = true;
            this.markDirty();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Registers for press, drag and release on itself. The wheel listener is added only on desktop,
    * matching the removal in onDisposed.
    */
   @Override
   protected void onAdded() {
      this.addTouchListener((TouchListener) this, true);
      this.action.active = true;
      this.action.touched = true;
      if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
         this.context.addTouchListener((UiScreen.TouchListener) this);
      }

   }

   /**
    * Removes the desktop wheel listener that onAdded registered, so a disposed group gets no more
    * wheel calls.
    */
   @Override
   protected void onDisposed() {
      super.onDisposed();
      if (GlobalManagers.networkManager.getType() == Application.ApplicationType.Desktop) {
         this.context.removeTouchListener((UiScreen.TouchListener) this);
      }

   }

   /**
    * Copies a ViewConfig into layout and scroll fields. The config members are assigned as they
    * stand, so a field's name here does not match its config name. Nothing happens when
    * displayObject is null.
    */
   @Override
   void load(ComponentData data) {
      super.load(data);
      if (data.displayObject != null) {
         ViewConfig scrollData = (ViewConfig)data.displayObject;
         // Padding is read only when hasShadow is set; otherwise all four paddings keep their
         // current values.
         if (scrollData.hasShadow) {
            this.paddingTop = scrollData.outlineColor;
            this.paddingLeft = scrollData.shadowOffsetY;
            this.paddingBottom = scrollData.shadowOffsetX;
            this.paddingRight = scrollData.shadowBlur;
         }

         this.layoutType = scrollData.sizeMode;
         this.horizontalGap = scrollData.paddingX;
         this.verticalGap = scrollData.lineHeight;
         this.scrollMode = scrollData.viewType;
         this.verticalAlign = scrollData.align;
         this.horizontalAlign = scrollData.anchor;
         this.fillCells = scrollData.visible;
         this.itemsPerColumn = scrollData.marginY;
         this.itemsPerRow = scrollData.paddingY;
         // In Scroll mode, clipping follows the config: bounded is the inverse of clipContent, and
         // contentVisible is the inverse of bounded, so clipContent true turns clipping and
         // culling on.
         if (this.scrollMode == ScrollBarDisplay.Scroll) {
            this.scrollSettings = new ScrollSettings();
            this.scrollSettings.direction = scrollData.scroll.easing;
            this.scrollSettings.scrollMin = scrollData.scroll.contentWidth;
            this.scrollSettings.scrollExtent = scrollData.scroll.minOffset;
            this.scrollSettings.scrollStep = scrollData.scroll.contentHeight;
            this.scrollSettings.scrollMax = scrollData.scroll.maxOffset;
            this.scrollSettings.bounded = !scrollData.scroll.clipContent;
            this.setActionEnabled(true);
            this.paged = scrollData.scroll.snap;
            this.contentVisible = !this.scrollSettings.bounded;
         } else {
            // Without scrolling, clipping is on only in Hidden mode, and the per-frame action is
            // turned off.
            this.contentVisible = this.scrollMode == ScrollBarDisplay.Hidden;
            this.setActionEnabled(false);
         }

         // Entries with a null key are skipped. hint and value are applied only when present, and
         // one layout pass runs after all entries are added rather than once per entry.
         if (scrollData.entries != null) {
            for(int i = 0; i < scrollData.entries.length; ++i) {
               ViewConfig.StyleEntry entry = scrollData.entries[i];
               if (entry.key != null) {
                  UiActor obj = this.context.resources.createObject(entry.key);
                  if (entry.hint != null) {
                     obj.onNameChanged(entry.hint);
                  }

                  if (entry.value != null) {
                     obj.onLoadText(entry.value);
                  }

                  this.content.addChild(obj);
               }
            }

            this.layoutChildren();
         }
      }

   }

   /**
    * Relays out every child on each call, so adding n items one by one runs n full layout passes.
    */
   public UiActor addItem(UiActor item) {
      this.content.addChild(item);
      this.layoutChildren();
      return item;
   }

   /**
    * Places every content child according to layoutType, then updates content size and visibility
    * from the new positions. Variable names are reused across branches: in SingleRow, totalHeight
    * is the running x cursor and x holds the child's y. In FlowHorizontal, columnWidth holds the
    * list of rows.
    */
   public void layoutChildren() {
      float totalHeight;
      UiActor c;
      float cellWidth;
      float x;
      if (this.layoutType == ListLayout.SingleRow) {
         // Row cursor starts at paddingLeft and moves to each child's end x plus horizontalGap.
         // With paddingLeft 4, widths 50 and gap 2, the origins are 4, 56 and 108.
         totalHeight = (float)this.paddingLeft;

         for(int i = 0; i < this.content.children.size; ++i) {
            c = this.content.children.items[i];
            if (this.fillCells) {
               c.setHeight(this.transform.height);
            }

            if (this.verticalAlign == VerticalAlign.Middle) {
               x = GeometryUtils.getPivotAdjustedY(c, this.transform.height * 0.5F);
            } else if (this.verticalAlign == VerticalAlign.Bottom) {
               x = GeometryUtils.getBottomAdjustedY(c, this.transform.height);
            } else {
               x = 0.0F;
            }

            // paddingTop acts as the smallest allowed y, so Middle or Bottom alignment never lifts
            // a child above the padding.
            if ((float)this.paddingTop > x) {
               x = (float)this.paddingTop;
            }

            GeometryUtils.setOriginPosition(c, totalHeight, x);
            totalHeight = GeometryUtils.getEndX(c) + (float)this.horizontalGap;
         }
      } else if (this.layoutType == ListLayout.SingleColumn) {
         // Same scheme turned sideways: the y cursor starts at paddingTop, and paddingLeft is the
         // smallest allowed x after horizontal alignment.
         totalHeight = (float)this.paddingTop;

         for(int i = 0; i < this.content.children.size; ++i) {
            c = this.content.children.items[i];
            if (this.horizontalAlign == AlignType.Center) {
               x = GeometryUtils.getPivotAdjustedX(c, this.transform.width * 0.5F);
            } else if (this.horizontalAlign == AlignType.Right) {
               x = GeometryUtils.getLeftAdjustedX(c, this.transform.width);
            } else {
               x = 0.0F;
            }

            if ((float)this.paddingLeft > x) {
               x = (float)this.paddingLeft;
            }

            GeometryUtils.setOriginPosition(c, x, totalHeight);
            totalHeight = GeometryUtils.getEndY(c) + (float)this.verticalGap;
         }
      } else {
         float totalWidth;
         // Places children left to right and wraps into rows, recording each row's children for
         // the alignment pass. cellWidth takes the content's current x offset and adds it to the
         // fit test.
         if (this.layoutType == ListLayout.FlowHorizontal) {
            totalWidth = (float)this.paddingLeft;
            totalHeight = (float)this.paddingTop;
            cellWidth = this.content.transform.x;
            Array columnWidth = new Array();
            columnWidth.add(new Array());
            float maxHeight = 0.0F;
            float maxWidth = 0.0F;
            int count = 1;

            UiActor nextChild;
            for(int rowHeight = 0; rowHeight < this.content.children.size; ++rowHeight) {
               c = this.content.children.items[rowHeight];
               if (rowHeight != this.content.children.size - 1) {
                  nextChild = this.content.children.items[rowHeight + 1];
               } else {
                  nextChild = null;
               }

               GeometryUtils.setOriginPosition(c, totalWidth, totalHeight);
               float childHeight = GeometryUtils.getEndY(c);
               float childWidth = GeometryUtils.getEndX(c);
               if (childHeight > maxHeight) {
                  maxHeight = childHeight;
               }

               if (childWidth > maxWidth) {
                  maxWidth = childWidth;
               }

               // start a new row when the row is full or the next child would not fit
               if (count >= this.itemsPerRow && this.itemsPerRow != 0 || nextChild != null && GeometryUtils.getRightAdjustedX(nextChild, (float)this.horizontalGap + childWidth + cellWidth) > this.transform.width) {
                  // On a wrap, the next row starts below the largest end y of all children placed
                  // so far, plus verticalGap. The current child goes into the finished row before
                  // a new empty row is opened.
                  totalHeight = (float)this.verticalGap + maxHeight;
                  totalWidth = (float)this.paddingLeft;
                  ((Array)columnWidth.peek()).add(c);
                  columnWidth.add(new Array());
                  count = 1;
               } else {
                  ((Array)columnWidth.peek()).add(c);
                  totalWidth = childWidth + (float)this.horizontalGap;
                  ++count;
               }
            }

            // For Center or Right alignment, measures each row as the sum of child widths plus the
            // gaps between them, then shifts the whole row. With group width 300 and two 100-wide
            // children with gap 10, the row is 210 wide and Center shifts it by 45. Rows at least
            // as wide as the group are not moved.
            if (this.horizontalAlign != AlignType.Left) {
               for(int rowHeight = 0; rowHeight < columnWidth.size; ++rowHeight) {
                  Array row = (Array)columnWidth.get(rowHeight);
                  totalHeight = 0.0F;

                  int xOffset;
                  for(xOffset = 0; xOffset < row.size; ++xOffset) {
                     totalHeight += ((UiActor)row.get(xOffset)).getWidth();
                     if (xOffset != row.size - 1) {
                        totalHeight += (float)this.horizontalGap;
                     }

                     ((UiActor)row.get(xOffset)).getHeight();
                  }

                  if (rowHeight != columnWidth.size - 1) {
                     xOffset = this.verticalGap;
                  }

                  if (this.transform.width > totalHeight) {
                     float shift;
                     switch(this.horizontalAlign) {
                     case Center:
                        shift = (this.transform.width - totalHeight) / 2.0F;
                        break;
                     case Right:
                        shift = this.transform.width - totalHeight;
                        break;
                     default:
                        shift = 0.0F;
                     }

                     for(int j = 0; j < row.size; ++j) {
                        ((UiActor)row.get(j)).translate(shift, 0.0F);
                     }
                  }
               }
            }
         } else {
            float columnHeight;
            int count;
            // Fills columns from top to bottom, with cellWidth taking the content's y offset for
            // the fit test. On a wrap, y returns to paddingTop and x moves past the widest end x
            // seen so far, plus horizontalGap. This layout has no alignment pass.
            if (this.layoutType == ListLayout.FlowVertical) {
               totalWidth = (float)this.paddingLeft;
               totalHeight = (float)this.paddingTop;
               cellWidth = this.content.transform.y;
               columnHeight = 0.0F;
               float maxWidth = 0.0F;
               count = 1;

               UiActor nextChild;
               for(int i = 0; i < this.content.children.size; ++i) {
                  c = this.content.children.items[i];
                  if (i != this.content.children.size - 1) {
                     nextChild = this.content.children.items[i + 1];
                  } else {
                     nextChild = null;
                  }

                  GeometryUtils.setOriginPosition(c, totalWidth, totalHeight);
                  float childHeight = GeometryUtils.getEndY(c);
                  float childWidth = GeometryUtils.getEndX(c);
                  if (childHeight > columnHeight) {
                     columnHeight = childHeight;
                  }

                  if (childWidth > maxWidth) {
                     maxWidth = childWidth;
                  }

                  // start a new column when the column is full or the next child would not fit
                  if (count >= this.itemsPerColumn && this.itemsPerColumn != 0 || nextChild != null && GeometryUtils.getTopAdjustedY(nextChild, (float)this.verticalGap + childHeight + cellWidth) > this.transform.height) {
                     totalHeight = (float)this.paddingTop;
                     totalWidth = (float)this.horizontalGap + maxWidth;
                     count = 1;
                  } else {
                     totalHeight = childHeight + (float)this.verticalGap;
                     ++count;
                  }
               }
            } else if (this.layoutType == ListLayout.Pagination) {
               totalWidth = (float)this.paddingLeft;
               totalHeight = (float)this.paddingTop;
               cellWidth = this.content.transform.x;
               columnHeight = this.content.transform.y;
               float maxHeight = 0.0F;
               float maxWidth = 0.0F;
               count = 1;
               int pageWidth = 1;
               int pageHeight = 1;

               UiActor nextChild;
               for(int i = 0; i < this.content.children.size; ++i) {
                  c = this.content.children.items[i];
                  if (i != this.content.children.size - 1) {
                     nextChild = this.content.children.items[i + 1];
                  } else {
                     nextChild = null;
                  }

                  GeometryUtils.setOriginPosition(c, totalWidth, totalHeight);
                  float childHeight = GeometryUtils.getEndY(c);
                  float childWidth = GeometryUtils.getEndX(c);
                  if (childHeight > maxHeight) {
                     maxHeight = childHeight;
                  }

                  if (childWidth > maxWidth) {
                     maxWidth = childWidth;
                  }

                  if (count >= this.itemsPerRow && this.itemsPerRow != 0 || nextChild != null && GeometryUtils.getRightAdjustedX(nextChild, (float)this.horizontalGap + childWidth + cellWidth) > (float)pageWidth * this.transform.width) {
                     // The next row returns to paddingLeft on the current page. If rows per page
                     // are used up or the next child would pass the bottom, a new page starts
                     // instead, at x = pageWidth * width with no left padding added.
                     totalWidth = (float)(pageWidth - 1) * this.transform.width + (float)this.paddingLeft;
                     // the page is full: continue on the next page
                     if (pageHeight >= this.itemsPerColumn && this.itemsPerColumn != 0 || nextChild != null && GeometryUtils.getTopAdjustedY(nextChild, (float)this.verticalGap + childHeight + columnHeight) > this.transform.height) {
                        totalHeight = (float)this.paddingTop;
                        totalWidth = (float)pageWidth * this.transform.width;
                        ++pageWidth;
                        count = 1;
                        pageHeight = 1;
                     } else {
                        ++pageHeight;
                        // Inside a page, the next row starts below the end y of the last child
                        // placed, not the tallest child in the row.
                        totalHeight = childHeight + (float)this.verticalGap;
                        count = 1;
                     }
                  } else {
                     totalWidth = childWidth + (float)this.horizontalGap;
                     ++count;
                  }
               }

               // Total pages, used by updateContentSize when paged and by the page clamp in
               // onTouchUp.
               this.pageCount = pageWidth;
            }
         }
      }

      // Both steps depend on the final child positions, so they run after every branch.
      this.updateContentSize();
      this.updateChildVisibility();
   }

   /**
    * Takes the bounding box of all children from their origins and ends, then adds the padding on
    * both sides. With children spanning x 4 to 204 and paddings 4 and 4, contentWidth is 208, then
    * raised to 300 for a 300-wide group. Paged groups use pageCount widths instead. With no
    * children, the previous sizes are kept.
    */
   private void updateContentSize() {
      if (this.content.children.size > 0) {
         // Start values outside any expected coordinate, so the first child sets all four bounds.
         float minX = 1.0E9F;
         float minY = 1.0E9F;
         float maxX = -1.0E9F;
         float maxY = -1.0E9F;

         UiActor d;
         float xPos;
         for(int i = 0; i < this.content.children.size; ++i) {
            d = this.content.children.items[i];
            xPos = GeometryUtils.getOriginX(d);
            float posX2 = GeometryUtils.getEndX(d);
            float yPos = GeometryUtils.getOriginY(d);
            float posY2 = GeometryUtils.getEndY(d);
            if (minX > xPos) {
               minX = xPos;
            }

            if (minY > yPos) {
               minY = yPos;
            }

            if (maxX < posX2) {
               maxX = posX2;
            }

            if (maxY < posY2) {
               maxY = posY2;
            }
         }

         this.contentWidth = maxX - minX + (float)this.paddingLeft + (float)this.paddingRight;
         this.contentHeight = maxY - minY + (float)this.paddingTop + (float)this.paddingBottom;
         if (this.contentHeight < this.transform.height) {
            this.contentHeight = this.transform.height;
         }

         if (this.contentWidth < this.transform.width) {
            this.contentWidth = this.transform.width;
         }

         if (this.paged) {
            this.contentWidth = (float)this.pageCount * this.transform.width;
         }
      }

   }

   /**
    * Does nothing unless contentVisible is set. Child bounds are shifted by the content offset
    * into group space, and a child stays visible if it overlaps 0..width by 0..height, touching
    * edges included. With content x -400, a child at x 50 that is 100 wide spans -350 to -250 and
    * is hidden.
    */
   private void updateChildVisibility() {
      if (this.contentVisible) {
         float viewportWidth = this.transform.width;
         float viewportHeight = this.transform.height;

         // hide children lying completely outside the viewport
         for(int i = 0; i < this.content.children.size; ++i) {
            UiActor d = this.content.children.items[i];
            float xPos = d.getX() + this.content.getX();
            float posX2 = xPos + d.getWidth();
            float yPos = d.getY() + this.content.getY();
            float posY2 = yPos + d.getHeight();
            d.setVisible(xPos <= viewportWidth && yPos <= viewportHeight && posX2 >= 0.0F && posY2 >= 0.0F);
         }
      }

   }

   /**
    * Only flags clipRect for a rebuild when the transform version has changed; child positions are
    * not laid out again here.
    */
   @Override
   protected void markValidated() {
      this.dirty = false;
      if (this.validatedVersion != this.transform.version) {
         this.validatedVersion = this.transform.version;
         this.layoutDirty = true;
      }

   }

   /**
    * Rebuilds clipRect when needed: the world matrix maps the far corner (width, height), and
    * subtracting its translation gives the transformed extent. That extent, minus right and bottom
    * padding, is passed to computeScreenRect. Only children with visible set are drawn, inside the
    * scissor when clipping is on.
    */
   @Override
   public void draw(ShaderManager batch) {
      this.onDraw(batch);
      if (this.layoutDirty) {
         this.layoutDirty = false;
         if (this.contentVisible) {
            Vector2 max = this.transform.worldMatrix.transform(this.transform.width, this.transform.height, new Vector2());
            float x2 = max.x - this.transform.worldMatrix.m02;
            float y2 = max.y - this.transform.worldMatrix.m12;
            GeometryUtils.computeScreenRect(this.transform.worldMatrix.m02, this.transform.worldMatrix.m12, x2 - (float)this.paddingRight, y2 - (float)this.paddingBottom, batch.projection, this.clipRect);
         }
      }

      boolean clipped = false;
      if (this.contentVisible) {
         batch.unbind();
         // libGDX pushScissors returns false when the clipped area is empty; that case throws
         // instead of drawing unclipped.
         if (!com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.pushScissors(this.clipRect)) {
            throw new FuiException("m_viewRect invalid clip:x=" + this.transform.worldMatrix.m02 + "y=" + this.transform.worldMatrix.m12 + "width=" + this.transform.width + "height=" + this.transform.height);
         }

         clipped = true;
      }

      UiActor[] childItems = this.children.items;

      for(int i = 0; i < this.children.size; ++i) {
         if (childItems[i].visible) {
            childItems[i].draw(batch);
         }
      }

      // Pops only when a push happened, so the scissor stack stays balanced.
      if (clipped) {
         batch.unbind();
         com.badlogic.gdx.scenes.scene2d.utils.ScissorStack.popScissors();
      }

   }

   /**
    * Consumes the press even when disabled. Offsets are recorded only when no touch is active, so
    * a second pointer, or a press in the same update as a wheel step, does not restart the drag.
    */
   @Override
   public boolean onTouchDown(TouchPointer touch) {
      if (!this.enabled) {
         return true;
      } else {
         if (!this.touchActive) {
            this.scrollX.touchStart = touch.x;
            this.scrollY.touchStart = touch.y;
            this.scrollX.dragStart = this.content.transform.x;
            this.scrollY.dragStart = this.content.transform.y;
            this.dragging = true;
            this.touchActive = true;
            this.resetScrollState();
         }

         return true;
      }
   }

   /**
    * Sets target and previous position to the content's current offset, so the first physics step
    * sees no movement, and turns snapping on so onResize runs.
    */
   private void resetScrollState() {
      this.refreshPending = true;
      this.snapping = true;
      this.markDirty();
      this.scrollX.lastPosition = this.content.transform.x;
      this.scrollY.lastPosition = this.content.transform.y;
      this.scrollX.position = this.content.transform.x;
      this.scrollY.position = this.content.transform.y;
   }

   /**
    * Ends the drag. In paged mode, unless the content is pulled past an edge, it picks a page and
    * starts pageTween toward it. With width 320 and content x -400, the raw page is 1 with 0.25
    * traveled. A leftward swipe needs more than 0.28 traveled to reach page 2, so it stays on 1. A
    * rightward swipe moves one page up only when traveled exceeds 0.72.
    */
   @Override
   public void onTouchUp(TouchPointer touch) {
      if (this.enabled) {
         int currentPage = 0;
         this.dragging = false;
         this.touchActive = false;
         this.action.handled = false;
         if (!this.bounceActive && this.paged) {
            currentPage = this.pageIndex;
            float swipeDistance = touch.x - this.scrollX.touchStart;
            int newPage = (int)(-this.content.transform.x / this.transform.width);
            double traveled = (double)(-this.content.transform.x / this.transform.width) - (double)newPage;
            // snap to the neighbouring page once it is more than 28% in view
            if (swipeDistance < 0.0F) {
               if (traveled > 0.28) {
                  ++newPage;
               }
            } else if ((double)1.0F - traveled < 0.28) {
               ++newPage;
            }

            // The target page is clamped to 0..pageCount-1, and the lower bound is checked first.
            if (newPage < 0) {
               newPage = 0;
            }

            if (newPage > this.pageCount - 1) {
               newPage = this.pageCount - 1;
            }

            currentPage = newPage;
            this.pageIndex = newPage;
            // Stops the physics before the tween starts, so onResize's paged branch plays the
            // tween instead of running scrollAxis.
            this.stopScrolling();
            this.pageTween.status = 1L;
            this.pageTween.setTarget(this.content);
            // Moves x to the page's left edge, -newPage * width, and keeps the current y.
            this.pageTween.setPosition((float)(-newPage) * this.transform.width, this.content.transform.y);
            this.pageTween.restart();
            this.markDirty();
         }

      }
   }

   /**
    * A cancelled touch is finished like a release, including the page snap.
    */
   @Override
   public void onCancel(TouchPointer touch) {
      this.onTouchUp(touch);
   }

   /**
    * While a drag is running, sets each axis target to the content offset at press time plus the
    * pointer's movement since then.
    */
   @Override
   public void onEnter(TouchPointer touch) {
      if (this.enabled) {
         if (this.dragging) {
            this.touchActive = true;
            float dragX = touch.x - this.scrollX.touchStart;
            float dragY = touch.y - this.scrollY.touchStart;
            this.scrollX.position = this.scrollX.dragStart + dragX;
            this.scrollY.position = this.scrollY.dragStart + dragY;
            // a drag of more than 20 pixels counts as a move
            this.action.handled = dragX * dragX + dragY * dragY > 400.0F;
         }

      }
   }

   /**
    * Empty hook that draw calls before clipping.
    */
   @Override
   public void onDraw(ShaderManager batch) {
   }

   /**
    * Advances one axis (0 is x, 1 is y) by deltaSeconds. The allowed range is minScroll..0, where
    * minScroll = min(round(view - content), 0). A 300-wide view over 800 pixels of content gives
    * -500, and content no larger than the view gives 0.
    */
   private void scrollAxis(int axis, float deltaSeconds) {
      ScrollLayoutGroup.ScrollState state = axis == 0 ? this.scrollX : this.scrollY;
      float minScroll = -100.0F;
      if (axis == 0) {
         minScroll = (float)Math.min(Math.round(this.transform.width - this.contentWidth), 0);
      } else if (axis == 1) {
         minScroll = (float)Math.min(Math.round(this.transform.height - this.contentHeight), 0);
      }

      // Fling: after release, the position moves by the velocity and is clamped to the range. The
      // velocity decays by damping * deltaSeconds; with elasticity 1, damping is 7.5, so at 1/60 s
      // a velocity of 16 drops to 14.
      if (!this.touchActive && Math.round(state.velocity) != 0) {
         state.position += state.velocity;
         float damping = 5.0F + 2.5F / Math.max(this.elasticity, 0.01F);
         state.velocity = lerp(state.velocity, 0.0F, damping * deltaSeconds);
         if (state.position > 0.0F) {
            state.position = 0.0F;
         } else if (state.position < minScroll) {
            state.position = minScroll;
         }
      }

      // Reset on every call, so with both axes active the y axis call decides the final value.
      this.bounceActive = false;
      // When released and still but outside the range, the displayed position eases toward the
      // nearer edge at (40 - 30 * elasticity) per second. With elasticity 1 and 1/60 s, that
      // closes 1/6 of the gap per call.
      if (!this.touchActive && Math.round(state.velocity) == 0 && (state.roundedPosition > 0.0F || state.roundedPosition < minScroll)) {
         float target = state.smoothPosition > 0.0F ? 0.0F : minScroll;
         state.smoothPosition = lerp(state.smoothPosition, target, (40.0F - 30.0F * this.elasticity) * deltaSeconds);
         this.settled = false;
      } else if (this.touchActive || Math.round(state.velocity) != 0) {
         // During a touch, velocity is the change in displayed position since the last call, so
         // releasing carries the last movement into the fling.
         if (this.touchActive) {
            state.velocity = state.smoothPosition - state.lastPosition;
            state.lastPosition = state.smoothPosition;
         }

         // beyond the edges the content follows with a damped rubber-band offset
         if (state.position > 0.0F) {
            state.velocity = 0.0F;
            if (this.bounceEnabled) {
               // Overshoot is compressed toward at most half the group width times elasticity.
               // With width 300 and elasticity 1, a 200-pixel overshoot shows as about 94.8. Both
               // axes use the width here.
               state.smoothPosition = this.transform.width * 0.5F * this.elasticity * (1.0F - (float)Math.exp(state.position / -200.0));
               this.bounceActive = true;
            } else {
               this.bounceActive = false;
               state.smoothPosition = 0.0F;
            }
         } else if (state.position < minScroll) {
            state.velocity = 0.0F;
            if (this.bounceEnabled) {
               state.smoothPosition = minScroll - this.transform.width * 0.5F * this.elasticity * (1.0F - (float)Math.exp((double)((minScroll - state.position) / -200.0F)));
               this.bounceActive = true;
            } else {
               this.bounceActive = false;
               state.smoothPosition = minScroll;
            }
         } else {
            state.smoothPosition = state.position;
         }

         this.settled = false;
      }

      // Whole pixels; onResize writes this value to the content.
      state.roundedPosition = (float)Math.round(state.smoothPosition);
   }

   /**
    * Steps scrolling by deltaSeconds. Each step seeds roundedPosition from the content's actual
    * offset, so the edge check in scrollAxis sees where the content really is, for example after a
    * tween. Paged groups run only the x axis and otherwise drive pageTween until it is done. Other
    * groups run the axes named by scrollSettings.direction.
    */
   @Override
   public void onResize(float deltaSeconds) {
      if (this.paged) {
         if (this.snapping) {
            this.settled = true;
            this.scrollX.roundedPosition = this.content.transform.x;
            this.scrollY.roundedPosition = this.content.transform.y;
            this.scrollAxis(0, deltaSeconds);
            this.content.setX(this.scrollX.roundedPosition);
            this.updateChildVisibility();
            if (this.settled) {
               this.refreshPending = false;
               this.snapping = false;
            }

            // A rubber-band pull stops any page tween so the two do not move the content together.
            if (this.bounceActive) {
               this.pageTween.status = 0L;
            }
         } else if (this.pageTween.status != 0L) {
            this.pageTween.act(deltaSeconds);
            if (this.pageTween.isDone()) {
               this.pageTween.finish();
               this.pageTween.status = 0L;
            }
         }
      } else if (this.snapping) {
         this.settled = true;
         this.scrollX.roundedPosition = this.content.transform.x;
         this.scrollY.roundedPosition = this.content.transform.y;
         switch (this.scrollSettings.direction) {
            case Horizontal:
               this.scrollAxis(0, deltaSeconds);
               break;
            case Vertical:
               this.scrollAxis(1, deltaSeconds);
               break;
            case Both:
               this.scrollAxis(0, deltaSeconds);
               this.scrollAxis(1, deltaSeconds);
         }

         this.content.setPosition(this.scrollX.roundedPosition, this.scrollY.roundedPosition);
         this.updateChildVisibility();
         if (this.settled) {
            this.refreshPending = false;
            this.snapping = false;
         }
      }

      // A wheel step holds touchActive for a single update only; a drag holds it until release.
      if (!this.dragging) {
         this.touchActive = false;
      }

   }

   /**
    * Halts the scroll physics and marks the page tween idle; per-axis velocities are left as they
    * are.
    */
   public void stopScrolling() {
      this.refreshPending = false;
      this.snapping = false;
      this.bounceActive = false;
      this.pageTween.status = 0L;
   }

   public int getChildCount() {
      return this.content.children.size;
   }

   /**
    * Uses libGDX Array.get, which throws for an index at or beyond the child count.
    */
   public UiActor getChild(int i) {
      return this.content.children.get(i);
   }

   /**
    * Animates the content over 0.2 s so the child's y sits at the group's origin, keeping x and
    * replacing any running content actions. Visibility is refreshed now and again after a delay,
    * and stopScrolling keeps the physics from moving the content back. An index past the last
    * child is ignored.
    */
   public void scrollToChild(int index) {
      if (index < this.content.children.size) {
         UiActor d = this.content.children.items[index];
         this.content.clearActions();
         this.content.addAction(Actions.moveTo(0.2F, this.content.getX(), -d.transform.y, Easing.SineOut));
         this.content.addAction(Actions.run(() -> {
            this.updateChildVisibility();
         }).delay(50));
         this.updateChildVisibility();
         this.stopScrolling();
      }
   }

   /**
    * Clamps f to 0..1 so a long frame cannot overshoot the target: lerp(10, 0, 0.25) is 7.5, and
    * any f above 1 returns b.
    */
   static float lerp(float a, float b, float f) {
      if (f > 1.0F) {
         f = 1.0F;
      } else if (f < 0.0F) {
         f = 0.0F;
      }

      return a + f * (b - a);
   }

   /**
    * Scroll state for one axis, updated by the touch handlers and by scrollAxis.
    */
   static class ScrollState {
      /**
       * Pointer coordinate at press time; a drag target is measured from it.
       */
      float touchStart = 0.0F;
      /**
       * Content offset at press time, the base that drag movement is added to.
       */
      float dragStart = 0.0F;
      /**
       * Target offset from input or fling, before edge limits and rubber-band compression.
       */
      float position = 0.0F;
      /**
       * Previous displayed offset; during a touch, velocity is derived from it.
       */
      float lastPosition = 0.0F;
      float velocity = 0.0F;
      /**
       * Displayed offset, including any rubber-band overshoot.
       */
      float smoothPosition = 0.0F;
      float roundedPosition = 0.0F;
   }

   /**
    * Filled from the config's scroll block in load; here direction picks the axes in onResize and
    * bounded decides clipping in load.
    */
   static class ScrollSettings {
      int scrollMin;
      int scrollMax;
      boolean bounded;
      int scrollStep;
      FlipDirection direction;
      int scrollExtent;
   }
}
