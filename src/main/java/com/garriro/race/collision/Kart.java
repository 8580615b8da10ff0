/*
 * Moves a kart along a ring of road segments each frame, steers and slides it, and aims the camera
 * behind it. updateState is the per-frame entry point. It first pulls nearby gold toward the kart,
 * then moveAlongTrack advances position, heading and speed segment by segment, then the boost and
 * effect timers count down and, when asked, the model is refreshed. updateChaseCamera or
 * updatePulseCamera then places the camera from the heading that computeHeading smooths. Braking,
 * boosts, pulses and effects set flags and timers that these per-frame methods read and count
 * down.
 */
package com.garriro.race.collision;

import com.garriro.race.util.Logger2;
import com.garriro.race.config.AppConfig;
import com.garriro.race.game.effect.RaceEffect;
import com.garriro.race.state.GameConfig;
import com.garriro.race.state.GameMode;
import com.garriro.race.state.GameState;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.List;

public class Kart extends Vehicle {
	private static Logger2 logger = Logger2.getLogger(Kart.class);
	/**
	 * Camera direction carried between computeHeading calls; it is null until the first call seeds
	 * it from the kart's forward vector.
	 */
	private SimpleVector smoothedHeading = null;

	/**
	 * Milliseconds left in the current pulse swing; updatePulseCamera counts it down and ends the
	 * pulse once it is at or below zero.
	 */
	private int pulseTicks;
	/**
	 * Length of one swing, pulseTotal divided by pulseCount, used to restart swings and to turn
	 * the remaining ticks into progress.
	 */
	private int pulseTicksFull;

	private int pulseTotal;

	/**
	 * Swings still allowed to restart; each restart decrements it.
	 */
	private int pulseCount;
	private int pulseDirection = 1;

	private float pulseStrength;
	private boolean pulseActive = false;

	private boolean effectActive = false;

	private boolean boostActive = false;

	/**
	 * Milliseconds of boost left; updateState counts it down and clears boostActive at zero.
	 */
	private int boostTicks = 0;

	/**
	 * Only GAME_RACE enables gold collection and gold-track recycling; null disables both.
	 */
	private com.garriro.race.config.GameState raceType = null;

	private float cameraBackOffset;
	private float cameraSideOffset;
	private float cameraHeightOffset;
	private float cameraLookOffset;

	/**
	 * Remaining milliseconds of the active effect; applyEffect adds to it, so overlapping effects
	 * extend the time.
	 */
	private int effectTicks; 

	private RaceEffect activeEffect;
	private boolean cameraSmoothing;
	private int segIndex;

	private int segmentIndex;
	private float rawAccel;

	/**
	 * Places the kart at GameConfig.maxLevel in gold mode, otherwise at the eighth-from-last
	 * segment start with a 10.0 offset. lastSegmentIndices is called in both modes, so the road
	 * needs at least eight segment starts either way.
	 */
	public Kart(CollisionListener2 listener, Object3D model, int segIndex, int segmentIndex) {
	    super(model);

	    this.segIndex = segIndex;
	    this.segmentIndex = segmentIndex;

	    int[] lastIndices = lastSegmentIndices(segments);

	    if (GameState.getGameMode() == GameMode.Gold)
	      setLane(GameConfig.maxLevel, 0.0F, 0.0F);
	    else {
	      setLane(lastIndices[0], 10.0F, 0.0F);
	    }

	    setSpinOffset(0.3F);
	    setListener(listener);
	  }

	  public void setCameraOffsets(float behind, float right, float up, float lookAhead)
	  {
	    this.cameraBackOffset = behind;
	    this.cameraSideOffset = right;
	    this.cameraHeightOffset = up;
	    this.cameraLookOffset = lookAhead;
	  }

	  /** The racer's turbo bonus raises the kart's boosts. */
	  @Override
	  public void superBoost(int ms) {
	    boost(1.2F * GameState.getTurboMultiplier(), ms);
	  }

	  public void addBoost(int ticks)
	  {
	    // Ticks accumulate, so a boost added during another one lengthens it.
	    this.boostTicks += ticks;
	    this.boostActive = true;
	  }

	  /**
	   * Advances the kart by one step of elapsed milliseconds with steering input forward. Lateral
	   * and heading changes are computed first. The loop then walks the segment ring: while the
	   * forward position passes a segment's length, it subtracts that length and turns the heading
	   * by the bend between segments. Once the position fits inside a segment, speed,
	   * acceleration, lane, position and timers are committed and the method returns.
	   */
	  public void moveAlongTrack(int elapsed, float forward) {
			// Milliseconds to seconds: 16 ms gives 0.016.
			float gAdj = elapsed * 0.001F;
			float forwardDelta = forward * gAdj;
			float turnDelta = forward * gAdj * 0.3F;

			float displacement = calcDisplacement(gAdj);
			float newEffectiveSpeed = calcTargetSpeed(gAdj);

			float heading = clampAngle(this.heading);
			clampAngle(this.turnRate);

			this.sectionCount += elapsed;

			// Steering builds up the slide angle; without input it decays over time
			if (Math.abs(forward) > 0.1F) {
				this.slideVel += this.slideRate * turnDelta;
				// The slide may not point against the heading or exceed its magnitude, and it is
				// then capped at ±0.5235988.
				if (Math.signum(this.slideVel) * Math.signum(this.heading) < 0.0F) {
					this.slideVel = 0.0F;
				} else if (Math.abs(this.slideVel) > Math.abs(heading)) {
					this.slideVel = heading;
				}

				if (this.slideVel > 0.5235988F) {
					this.slideVel = 0.5235988F;
				} else if (this.slideVel < -0.5235988F) {
					this.slideVel = -0.5235988F;
				}

				// slideAcc is the recovery window in seconds; each steered step resets it to 0.5.
				this.slideAcc = 0.5F;
			} else if (this.slideAcc > this.slideX) {
				// Without input the slide decays linearly over the remaining window. With slideAcc
				// 0.5 and 16 ms, 0.016/0.5 = 3.2% of slideVel is removed and folded back into the
				// heading used this step.
				float recovered = this.slideVel * (Math.min(gAdj, this.slideAcc) / this.slideAcc);
				if (Math.signum(recovered) * Math.signum(this.heading) < 0.0F) {
					this.slideVel = 0.0F;
					this.slideAcc = 0.0F;
				} else {
					this.slideVel -= recovered;
					this.slideAcc -= gAdj;
					heading = clampAngle(this.heading - recovered);
				}
			}

			float distanceStepX = (float)(displacement * Math.cos(heading));
			// Backward motion along the track is dropped, so the kart never moves back along the
			// road.
			float forwardStep = distanceStepX < 0.0F ? 0.0F : distanceStepX;
			float nextX = this.lanePosition + forwardStep;
			float distanceStepZ = (float)(Math.sin(heading) * displacement);
			// Lateral movement happens in power-curve space through computeDelta, so the same
			// sideways push moves the kart less the further sideOffset already is from zero.
			float mov1 = computeDelta(this.sideOffset, distanceStepZ);
			if (this.cameraSmoothing) {
				// With camera smoothing on, lateral movement is divided by cameraShake: by 6.0
				// with the defaults, by 3.0 after mode 32 is applied.
				mov1 /= TuningConfig.cameraShake;
			}

			float headingDelta;
			if (this.crashing) {
				// While crashing, subStep falls from crashTimer/660 toward 0. It pushes the kart
				// sideways against crashLateral's sign and twists the heading. The twist is 0.2 ×
				// crashForward below |crashForward| 0.5235988, zero above 1.0471976, and fades
				// linearly in between.
				float subStep = this.crashTimer * 1.0F / 660.0F;
				mov1 -= Math.signum(this.crashLateral) * subStep * gAdj * 60.0F * Math.abs(this.crashForward) / 3.1415927F;
				float fwdCrash = Math.abs(this.crashForward);
				headingDelta = (fwdCrash < 0.5235988F ? this.crashForward * 0.2F
						: fwdCrash > 1.0471976F ? 0.0F : (1.0471976F - fwdCrash) / 0.5235988F * (this.crashForward * 0.2F)) * elapsed / 660.0F * subStep
						* 10.0F;
			} else {
				headingDelta = 0.0F;
			}

			float nextSideOffset = mov1 + this.sideOffset;
			// The car's handling (setPhysics) scales the steering; the first car's 15 keeps the preset's
			float steerInput = turnDelta * TuningConfig.turnSensitivity * this.handling / 15.0F;
			// The new heading combines the steering change with the crash twist and is then
			// clamped again.
			float nextHeadingDelta = clampAngle(calcHeadingDelta(this.heading, steerInput) + this.heading - headingDelta);
			float steeringFactor = nextHeadingDelta - this.heading;

			float k = clampAngle(this.turnRate + forwardDelta) - this.turnRate;

			float limitedSideOffset = limitSideOffset(nextHeadingDelta, nextSideOffset);
			if (limitedSideOffset == nextSideOffset) {
				limitedSideOffset = nextSideOffset;
			}

			int segCount = this.segments.length;
			int currentLane = this.lane;
			// lane indexes the segment that holds the kart; segments is a ring, wrapped by the
			// modulo below.
			RoadSegment s1 = this.segments[currentLane];

			// Advance over every segment passed during this step
			while (true) {
				int nextLane = (currentLane + 1) % segCount;
				RoadSegment s2 = this.segments[nextLane];
				float segmentLen = s1.getStart().distance(s2.getStart());
				if (nextX < segmentLen) {
					// Wrapping from a high index back to a lower one counts a lap. With 20
					// segments, moving from lane 19 into 0 satisfies 0 < 19 and 19 > 10, so
					// progress increases.
					if (currentLane < this.lane && this.lane > this.segments.length / 2) {
						this.progress++;
					}

					// A non-negative targetSpeed overrides the computed speed for one step and is
					// then reset to -1.
					if (this.targetSpeed >= 0.0F) {
						newEffectiveSpeed = this.targetSpeed;
						this.targetSpeed = -1.0F;
					}

					// Acceleration chases the needed rate but changes by at most 10 per second
					// each step, so 16 ms allows 0.16. A zero elapsed time gives an infinite or
					// NaN rate, which is reset to 0.
					this.rawAccel = (newEffectiveSpeed - this.speed) / gAdj;
					if (Float.isInfinite(this.rawAccel) || Float.isNaN(this.rawAccel)) {
						this.rawAccel = 0.0F;
					}

					float accelDiff = this.rawAccel - this.accel;
					float maxAccelDelta = 10.0F * gAdj;
					if (accelDiff > maxAccelDelta) {
						accelDiff = maxAccelDelta;
					} else if (accelDiff < -maxAccelDelta) {
						accelDiff = -maxAccelDelta;
					}

					this.accel += accelDiff;
					// resetGoldTrack runs before lane is updated, so it still sees the segment
					// being left.
					if (this.lane != currentLane) {
						resetGoldTrack();
					}

					this.lane = currentLane;
					this.lanePosition = nextX;
					this.heading = nextHeadingDelta;
					this.sideOffset = limitedSideOffset;
					this.speed = newEffectiveSpeed;
					updateSpeedBoost(elapsed);
					updateTimers(elapsed);
					if (this.entry != null) {
						// The entry gets the segment's lane and an absolute distance: the segment
						// index times its scale, plus the position within the segment.
						this.entry.setPosition(this.segments[this.lane].getLane(), this.lanePosition + this.segments[this.lane].getIndex() * this.segments[this.lane].getScale(), this.sideOffset);
					}

					if (this.wobbleFlag) {
						this.wobbleTimer -= elapsed;
						if (this.wobbleTimer <= 0) {
							this.wobbleFlag = false;
							this.wobbleTimer = 0;
						}
					}

					if (this.skidFlag) {
						this.skidTimer -= elapsed;
						if (this.skidTimer <= 0) {
							this.skidFlag = false;
							this.skidTimer = 0;
							// Ending a skid lifts the static Vehicle speed scales that applyBrake
							// halved back to 1.0; because they are static, this affects every
							// vehicle.
							if (Vehicle.boostSpeedScale < 1.0F) {
								Vehicle.boostSpeedScale = 1.0F;
							}

							if (Vehicle.speedScale < 1.0F) {
								Vehicle.speedScale = 1.0F;
							}
						}
					}

					if (this.crashing) {
						this.crashTimer -= elapsed;
						if (this.crashTimer <= 0) {
							this.crashing = false;
							this.crashTimer = 0;
						}
					}

					return;
				}

				// Crossing into the next segment rotates the heading by the signed angle between
				// the two segment directions, scaled by tireGrip. It also removes the matching
				// part of the slide when both point the same way and the slide is larger.
				float segmentHeading = clampAngle(nextHeadingDelta - VectorMath.signedAngle(s1.getDirection(), s2.getDirection(), s1.getSide()) * this.tireGrip);
				float slideCorrection = (nextHeadingDelta - segmentHeading) * this.slideRate;
				if (Math.signum(slideCorrection) * Math.signum(this.slideVel) > 0.0F && Math.abs(this.slideVel) > Math.abs(slideCorrection)) {
					this.slideVel -= slideCorrection;
				}

				// The leftover forward distance carries into the next segment.
				nextX -= segmentLen;
				nextHeadingDelta = segmentHeading;
				s1 = s2;
				currentLane = nextLane;
			}
		}

	  /**
	   * Starts a camera pulse of count swings over duration milliseconds; calls made while one
	   * runs are ignored. A count of zero throws ArithmeticException from the integer division.
	   * With count 4 and duration 800, each swing lasts 200 ms.
	   */
	  public void setPulse(int count, float strength, int duration)
	  {
	    if (this.pulseActive) {
	      return;
	    }

	    this.pulseTotal = duration;
	    this.pulseDirection = 1;
	    this.pulseCount = count;
	    this.pulseStrength = strength;
	    this.pulseTicks = (this.pulseTotal / this.pulseCount);
	    this.pulseTicksFull = this.pulseTicks;
	    this.pulseActive = true;
	  }

	  /**
	   * Does nothing for a non-positive elapsed time. Gold is pulled before the kart moves, and
	   * the effect's end() is called once, when its ticks run out, before the reference is
	   * cleared.
	   */
	  public void updateState(int elapsedMs, float input, boolean updateCamera) {
	    if (elapsedMs > 0) {		    	

	      collectNearbyGold(elapsedMs);
	      moveAlongTrack(elapsedMs,  input);

	      this.boostTicks -= elapsedMs;
	      this.effectTicks -= elapsedMs;

	      if (this.boostTicks <= 0) {
	        this.boostActive = false;
	        this.boostTicks = 0;
	      }

	      if (this.effectTicks <= 0) {
	        if (this.activeEffect != null) {
	          this.activeEffect.end();
	          this.activeEffect = null;
	        }

	        this.effectActive = false;
	        this.effectTicks = 0;
	      }

	      if (updateCamera) {
	        // The model is refreshed only on these calls, while computeHeading smooths only when
	        // updateCamera is false.
	        updateFrame();
	        applyTransform();
	      }
	    }
	  }

	  public void setRaceType(com.garriro.race.config.GameState raceType) {
	    this.raceType = raceType;
	  }

	  /**
	   * Only the last effect passed is kept, and it is the one that later receives end(). A null
	   * effect still marks effects active for the duration.
	   */
	  public void applyEffect(RaceEffect effect, int durationMs) {
	    this.activeEffect = effect;
	    this.effectTicks += durationMs;
	    this.effectActive = true;

	    if (this.activeEffect != null) {
	      this.activeEffect.begin();
	    }
	  }

	  /**
	   * Puts the eye at position plus axis × 1.8842105 and looks at position plus heading × 1 plus
	   * axis × 1.8. The view is then rolled about its direction by 0.1 × slideVel.
	   */
	  public void updateChaseCamera(Camera camera, int elapsedMs, boolean updateCamera)	  {
	    computeHeading(elapsedMs, updateCamera);

	    SimpleVector camPos = new SimpleVector(this.heading2);
	    SimpleVector camRight = new SimpleVector(this.axis);

	    float distance = 1.0F; 
				    float vectorLength = 1.8F;

				    camPos.scalarMul(distance);
				    camRight.scalarMul(vectorLength);

				    SimpleVector lookTarget = this.position.calcAdd(camPos);
				    lookTarget.add(camRight);

				    camRight.set(this.axis);
				    camRight.scalarMul(1.8842105F);
				    camPos.set(this.heading2);
				    camPos.scalarMul(0.0F);

				    SimpleVector eyePos = this.position.calcAdd(camRight);
				    eyePos.add(camPos);

				    camera.setPosition(eyePos);
				    camera.lookAt(lookTarget);

				    SimpleVector up = camera.getUpVector();
				    float roll = 0.1F * this.slideVel;
				    up.rotateAxis(camera.getDirection(), roll);
				    camera.setOrientation(camera.getDirection(), up);
	  }

	  /**
	   * Smoothed camera direction produced by computeHeading and read by both camera methods.
	   */
	  private SimpleVector heading2 = null;

	  public void setCameraSmoothing(boolean smoothing)	  {
	    this.cameraSmoothing = smoothing;
	  }

	  // Eases the camera direction toward the kart's forward vector
	  private SimpleVector computeHeading(int elapsedMs, boolean updateCamera) {
	    if (this.smoothedHeading == null) {
	      this.smoothedHeading = this.forward;
	    }

	    if (!updateCamera) {
	      // Blend factor per call: 16 ms at cameraFollowFactor 1 gives 0.064.
	      this.heading2 = VectorMath.lerp(this.smoothedHeading, this.forward, elapsedMs * 0.004F * TuningConfig.cameraFollowFactor);
	      this.heading2.normalize();
	      this.smoothedHeading = this.heading2;
	    }

	    // If the first call has updateCamera true, heading2 falls back to the forward vector;
	    // later such calls keep the previous heading2.
	    if (this.heading2 == null) {
	      this.heading2 = this.forward;
	    }

	    return this.heading2;
	  }

	  /**
	   * Looks at position plus heading × cameraBackOffset plus axis × cameraSideOffset. The eye
	   * sits at position plus axis × (cameraLookOffset + pulse term) plus heading ×
	   * (cameraHeightOffset + pulse term − droop). The pulse terms grow with swing progress, a
	   * skid raises the heading term, and an active pulse adds random side shake.
	   */
	  public void updatePulseCamera(Camera camera, int elapsedMs, boolean updateCamera)	  {
	    computeHeading(elapsedMs, updateCamera);

	    SimpleVector vecA = new SimpleVector(this.heading2);
	    SimpleVector vecB = new SimpleVector(this.axis);

	    float back = this.cameraBackOffset;
	    float side = this.cameraSideOffset;
	    
	    vecA.scalarMul(back);
	    vecB.scalarMul(side);

	    SimpleVector basePosition = this.position.calcAdd(vecA);
	    basePosition.add(vecB);
	    vecB.set(this.axis);

	    float baseLook = this.cameraHeightOffset;
	    float baseUp = this.cameraLookOffset;
	    float lookDelta = 0.0F;
	    float currentTicks = 0.0F;

	    if (this.pulseTicks <= 0) {
	      this.pulseActive = false;
	      currentTicks = 0.0F;
	      lookDelta = 0.0F;
	    } else {
	      // Progress runs from 0 to 1 over a swing: with 150 of 200 ms left it is 0.25, and it is
	      // reversed to 0.75 on negative swings.
	      float progress = (float)(this.pulseTicksFull - this.pulseTicks) / this.pulseTicksFull;
	      if (this.pulseDirection < 0) {
	        progress = 1.0F - progress;
	      }

	      currentTicks = -this.pulseStrength * this.pulseDirection * baseUp * progress;
	      lookDelta     = progress * (-this.pulseStrength * this.pulseDirection * baseLook);

	      this.pulseTicks -= elapsedMs;

	      if ((this.pulseTicks < 0) && (this.pulseCount > 0)) {
	        this.pulseTicks = this.pulseTicksFull;
	        // The complement turns 1 into -2 and -2 back into 1, so the sign alternates on each
	        // restart and negative swings use twice the offset magnitude.
	        this.pulseDirection = (this.pulseDirection ^ 0xFFFFFFFF);
	        this.pulseCount -= 1;
	      }
	    }

	    float effectiveUp = baseUp + currentTicks;
	    vecB.scalarMul(effectiveUp);
	    vecA.set(this.heading2);

	    float droop = 0.0F;
	    if (this.skidFlag) {
	      // Skid droop: frac falls from 1 to 0 over the skid. At frac 0.5, |sqrt(0.5) × sin(0.5π)
	      // × 2.5| ≈ 1.77, and because droop is subtracted this adds about 1.77 along the heading.
	      float frac = this.skidTimer * 1.0F / 1000.0F;
	      float s = (float)Math.sin(frac * 3.141592653589793D);
	      float wave = (float)Math.sqrt(Math.abs(1.0D - frac));
	      droop = 0.0F - Math.abs(wave * s * 2.5F);
	    }

	    vecA.scalarMul(lookDelta + baseLook - droop);

	    SimpleVector cameraPos = this.position.calcAdd(vecB);
	    cameraPos.add(vecA);

	    // Shake is uniform in [-0.2, 0.2) along the side vector and is applied only while a pulse
	    // is active and time has passed.
	    float shake = (float)(Math.random() * 0.4000000059604645D - 0.20000000298023224D);
	    vecB.set(this.side);
	    vecB.scalarMul(shake);

	    if ((this.pulseActive) && (elapsedMs > 0)) {
	      cameraPos = cameraPos.calcAdd(vecB);
	    }

	    camera.setPosition(cameraPos);
	    camera.lookAt(basePosition);

	    SimpleVector up = camera.getUpVector();
	    float roll = 0.1F * this.slideVel;
	    up.rotateAxis(camera.getDirection(), roll);
	    camera.setOrientation(camera.getDirection(), up);
	  }

	  public boolean isEffectActive()
	  {
	    return this.effectActive ;
	  }

	  public boolean isBoostActive() {
	    return this.boostActive;
	  }

	  // In gold mode, moves the road the kart just left further ahead and restores its pickups
	  private void resetGoldTrack() {
	    if (AppConfig.disabled) {
	      return;
	    }

	    if ((GameState.getGameMode() != GameMode.Gold) || (this.raceType != com.garriro.race.config.GameState.GAME_RACE)) {
	      return;
	    }

	    // The lane being left is queued and another lane is polled from GameState; the polled
	    // segment is the one that gets moved.
	    GameState.enqueueEvent(this.lane);

	    int currentRoad = GameState.pollEvent();
	    RoadSegment segment = this.segments[currentRoad];

	    SimpleVector shift = segment.getDirection();
	    // The segment's objects move laneCount × 20 units along its direction.
	    shift.scalarMul((float)(GameConfig.laneCount * 20.0D));

	    // Gold moved by collectNearbyGold has its earlier translation stored in offset. It is put
	    // back and the offset cleared, so the next pull records a fresh one.
	    for (Obstacle obstacle : (List<Obstacle>) this.obstacleRings[currentRoad].getObstacles()) {
	      if (obstacle.getOffset() == null) continue;

	      obstacle.getModel().clearTranslation();
	      obstacle.getModel().translate(obstacle.getOffset());
	      obstacle.setOffset(null);
	    }

	    for (Object3D part : (List<Object3D>) segment.getObjects()) {
	      if (part != null) {
	        part.translate(shift);
	        // Parts are made visible again after being moved.
	        part.setVisibility(true);
	      }
	    }

	    SimpleVector start = segment.getStart();
	    // Shifts the start by the same laneCount * 20 used to scale the center above.
	    start.z = ((float)(start.z + GameConfig.laneCount * 20.0D));

	    segment.setStart(start);
	  }

	  // Pulls nearby visible gold toward the kart and reports it once it is reached
	  private void collectNearbyGold(int elapsedMs) {
	    if (AppConfig.disabled) {
	      return;
	    }

	    // Runs only in GAME_RACE while an effect is active.
	    if ((this.raceType != com.garriro.race.config.GameState.GAME_RACE) || (!this.effectActive)) {
	      return;
	    }

	    // Scans the ring for the kart's lane and the ring after it.
	    ObstacleRing currentBucket = this.obstacleRings[this.segments[this.lane].getLane()];
	    ObstacleRing nextBucket = currentBucket.getNext();
	    ObstacleRing[] buckets = {currentBucket, nextBucket};

	    for (int i = 0; i < buckets.length; i++) {
	      if (buckets[i].getObstacles().size() <= 0)
	      {
	        continue;
	      }

	      for (Obstacle obstacle : (List<Obstacle>) buckets[i].getObstacles())
	      {
	        if ((!obstacle.getModel().getVisibility()) || (obstacle.getType() != ObstacleType.OBS_TYPE_GOLD))
	        {
	          continue;
	        }

	        float distance = obstacle.distanceFrom(this);
	        // Only visible gold strictly between 0 and 30 units away is pulled.
	        if (distance <= 0.0F) {
	          continue;
	        }

	        if (distance >= 30.0F) continue;

	        SimpleVector pickupPos = obstacle.getModel().getTranslation();
	        SimpleVector endPosRaw = new SimpleVector(getModel().getTranslation());
	        SimpleVector endPos;
	        // The pull target is 4 units ahead of the kart: along +z in gold mode, along its
	        // forward vector otherwise.
	        if (GameState.getGameMode() == GameMode.Gold)
	        {
	          endPos = endPosRaw.calcAdd(new SimpleVector(0.0F, 0.0F, 4.0F));
	        }
	        else
	        {
	          SimpleVector forward = new SimpleVector(getForward());
	          forward.scalarMul(4.0F);

	          endPos = endPosRaw.calcAdd(forward);
	        }

	        SimpleVector movement = endPos.calcSub(pickupPos).normalize();
	        // The position before the first pull is saved once, so resetGoldTrack can restore it.
	        if (obstacle.getOffset() == null)
	        {
	          obstacle.setOffset(pickupPos);
	        }

	        // The step scales with kart speed and is capped at the remaining distance, so the gold
	        // never overshoots; 16 ms at speed 50 gives 4 units.
	        float maxStep = elapsedMs * getSpeed() * 5.0F / 1000.0F;
	        float distToEnd = pickupPos.distance(endPos);
	        if (maxStep > distToEnd)
	          maxStep = distToEnd;
	        movement.scalarMul(maxStep);
	        obstacle.getModel().translate(movement);
	        SimpleVector currentPos = obstacle.getModel().getTranslation();

	        // Gold is reported to the listener only when it lies within half the kart's bound
	        // width in x and half its bound length in z of the target.
	        if ((Math.abs(currentPos.x - endPos.x) >= getBoundWidth() / 2.0D) || (Math.abs(currentPos.z - endPos.z) >= getBoundLength() / 2.0F))
	        {
	          continue;
	        }

	        getListener().onCollision(this, obstacle.getVehicle(), obstacle);
	      }
	    }
	  }

	  /**
	   * Returns the last eight segment start indices in order; fewer than eight starts throws
	   * ArrayIndexOutOfBoundsException.
	   */
	  public static int[] lastSegmentIndices(RoadSegment[] segments) {
	    int[] segmentStarts = RoadGenerator.findSegmentStarts(segments);
	    int[] lastSegments = new int[8];
	    lastSegments[0] = segmentStarts[(segmentStarts.length - 8)];
	    lastSegments[1] = segmentStarts[(segmentStarts.length - 7)];
	    lastSegments[2] = segmentStarts[(segmentStarts.length - 6)];
	    lastSegments[3] = segmentStarts[(segmentStarts.length - 5)];
	    lastSegments[4] = segmentStarts[(segmentStarts.length - 4)];
	    lastSegments[5] = segmentStarts[(segmentStarts.length - 3)];
	    lastSegments[6] = segmentStarts[(segmentStarts.length - 2)];
	    lastSegments[7] = segmentStarts[(segmentStarts.length - 1)];

	    return lastSegments;
	  }

	  private float powerCurve(float value) {
	    // Sign-preserving power curve; the exponent's sign is ignored and inversePowerCurve applies the
	    // inverse.
	    return Math.signum(value) * (float)Math.pow(Math.abs(value), Math.abs(TuningConfig.curveExponent));
	  }

	  private float inversePowerCurve(float value) {
	    return Math.signum(value) * (float)Math.pow(Math.abs(value), 1.0F / Math.abs(TuningConfig.curveExponent));
	  }

	  /**
	   * Moves base by delta in curved space and returns the real change. With exponent 1.5, base 4
	   * curves to 8, and 8 + 1 = 9 maps back to about 4.327, so 0.327 is returned. From base 0 the
	   * same delta returns 1, and exponent 1 makes the change exactly delta.
	   */
	  protected float computeDelta(float base, float delta)
	  {
	    float curvedBase = powerCurve(base);
	    return inversePowerCurve(curvedBase + delta) - base;
	  }

	  public float getCurrentSpeed()
	  {
	    return getSpeed();
	  }

	  /**
	   * Only lateral separation counts; track progress is ignored.
	   */
	  public float distanceTo(Car other)
	  {
	    return Math.abs(getSideOffset() - other.getSideOffset());
	  }

	  /**
	   * Braking starts a 1000 ms skid and halves the static speed scales shared by all vehicles.
	   * moveAlongTrack restores the scales when the skid ends, and updatePulseCamera uses the skid
	   * timer for its droop.
	   */
	  @Override
	  public void applyBrake(float brakeStrength)
	  {
	    super.applyBrake(brakeStrength);

	    this.skidFlag = true;
	    this.skidTimer = 1000;

	    Vehicle.boostSpeedScale = 0.5F;
	    Vehicle.speedScale = 0.5F;
	  }
}
