/*
 * Timed visual effect or rocket tied to a Vehicle, drawn with a jPCT Object3D whose texture cycles
 * through animation frames. One instance per type is built through the public constructor, which
 * loads the frame textures and the model and hides that model; copyFor then clones it into the
 * World for a given owner. Each update call counts down the frame and life timers, moves attached
 * effects onto the owner's pose or drives a Rocket controller, and reports whether the weapon is
 * still alive; release removes its model from the world.
 */
package com.garriro.race.game;

import android.content.Context;

import com.garriro.race.R;
import com.garriro.race.collision.CarFactory;
import com.garriro.race.collision.ObstacleType;
import com.garriro.race.collision.Rocket;
import com.garriro.race.collision.Vehicle;
import com.garriro.race.util.Logger2;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Weapon
{
	/**
	 * World that copies add their cloned model to and that release removes it from.
	 */
	World world;
	
	private Context m_context;	
	
	/**
	 * Model loaded by initialize for a constructed weapon, or a built clone for a copy from
	 * copyFor.
	 */
	private Object3D m_pModel;

	/**
	 * Number of animation frames; initialize resets it from the length of m_frameResIds.
	 */
	private int frameCount;
	private int[] m_frameResIds;
	private int m_frameIndex; // 当前帧序号
	/**
	 * Texture name prefix; frame n, counted from 1, is registered as the prefix followed by n,
	 * e.g. Rocket_anim_2.
	 */
	private String m_datPrefix;
	private long m_frameTimer; // 帧倒计时，每次减为0后重设
    private long m_frameTime; //帧播放时间间隔
    /**
     * Cleared by the first update that finds an owner model.
     */
    private Boolean m_firstFrame = true;
    
	/**
	 * Total life in milliseconds; defaults to 5000 and applyTypeConfig overrides it per type.
	 */
	private long m_lifetime;
	private long m_timer; // 生命倒计时，减为0后生命结束

    private int objectResId;
	/**
	 * Vehicle a rocket aims at; null for weapons added without a target.
	 */
	private Vehicle m_target;
	private Vehicle m_owner;
	private WeaponType m_type;
	private CollisionListener m_CollisionListener;
	/**
	 * Index used to name the rocket model and to match it in getRocketName.
	 */
	private int m_rocketIndex;
	
	
	/**
	 * Rocket controller, created on the first live update of a Rocket weapon.
	 */
	private Rocket m_pRocket;

	private Logger2 logger = Logger2.getLogger(Weapon.class);

	/**
	 * Bare instance for copyFor, which sets every field it needs itself without loading textures.
	 */
	private Weapon()
	{
		
	}
	
	/**
	 * Order matters: defaults are set first (5000 ms life, 50 ms frames), then applyTypeConfig
	 * overrides per-type values, then initialize loads resources using those values.
	 */
	public Weapon(WeaponType type, Context cxt, World world)
	{
		m_lifetime = 5 * 1000;
	    m_frameTime = 50;
		m_type = type;
		// m_timer is taken before applyTypeConfig, so here it keeps the 5000 default; copies reset
		// it from the per-type m_lifetime.
		m_timer = m_lifetime;
		m_context = cxt;
		m_frameTimer = m_frameTime;
	    m_frameIndex = 0;
	    this.world = world;
	    
		applyTypeConfig(this, type);
		
		initialize();
	}
	
	/**
	 * Sets frame count, frame drawables, texture prefix, model resource and lifetime for a type on
	 * the given weapon, which copyFor passes as a new instance rather than this. Lifetimes: Rocket
	 * 8000, Shield 30000, Accelerator 2000, Explosion 500 and Car_Ty Integer.MAX_VALUE
	 * milliseconds.
	 */
	private void applyTypeConfig(Weapon weapon, WeaponType type)
	{
		switch (type)
		{
			case Rocket:
			{
				weapon.frameCount = 3;
				weapon.m_frameResIds = new int[]
				{
						R.drawable.weapon_rocket_1, R.drawable.weapon_rocket_2, R.drawable.weapon_rocket_3
				};
				weapon.m_datPrefix = new String("Rocket_anim_");
				weapon.objectResId = R.raw.weapon_rocket;
				weapon.m_lifetime = 8 * 1000;
			}
				break;
			case Shield:
			{
				weapon.frameCount = 1;
				weapon.m_frameResIds = new int[]
						{
								R.drawable.weapon_shield,
						};
				weapon.m_datPrefix = new String("Shield_anim_");
				weapon.objectResId = R.raw.weapon_shield;
				weapon.m_lifetime = 30 * 1000;
			}
				break;
			case Accelerator:
			{
				weapon.frameCount = 3;
				weapon.m_frameResIds = new int[]
						{
								R.drawable.weapon_accelerator_1, R.drawable.weapon_accelerator_2, R.drawable.weapon_accelerator_3
						};
				weapon.m_datPrefix = new String("Accelerate_anim_");
				weapon.objectResId = R.raw.weapon_accelerator;
				weapon.m_lifetime = 2 * 1000;
			} 
				break;
			case Explosion:
			{
				weapon.frameCount = 3;
				weapon.m_frameResIds = new int[]
						{
								R.drawable.weapon_boom_1, R.drawable.weapon_boom_2, R.drawable.weapon_boom_3
						};
				weapon.m_datPrefix = new String("Explosion_anim_");
				weapon.objectResId = R.raw.weapon_boom;
				weapon.m_lifetime = 500;
			}
				break;
			case Car_Ty:
			{
				weapon.frameCount = 1;
				weapon.m_frameResIds = new int[]
						{
								R.drawable.car_ty
						};
				weapon.m_datPrefix = new String("car_ty_");
				weapon.objectResId = R.raw.car_ty;
				// Integer.MAX_VALUE milliseconds is about 24.8 days, so this effect does not run
				// out during play.
				weapon.m_lifetime = Integer.MAX_VALUE;
			}
				break;
			// Only the five listed types are configured; the constructor needs one of them, since
			// initialize reads m_frameResIds.
			default:
			{
				Logger.log("Error: CreateWeapon type invalid value = " + type);
			}
				break;
		}
	}

    /**
     * Registers one texture per frame under the prefix plus its 1-based index, loads the model,
     * gives it frame 1, hides it and sets its transparency; copies clone this model instead of
     * running this again.
     */
    private void initialize(){
   		frameCount = m_frameResIds.length;

    	for (int i = 0; i < frameCount; i++)
    	{
            CarFactory.loadTexture(m_context, m_frameResIds[i], (m_datPrefix+(i+1)), true, true, false);
    	}

        m_pModel = CarFactory.loadModel(m_context, objectResId);
        m_pModel.setTexture(m_datPrefix+1);
        m_pModel.setVisibility(false);
        m_pModel.setTransparency(15790320);
        // Rocket and Car_Ty keep the model's default transparency mode; the other effects switch
        // to mode 1.
        if(m_type != WeaponType.Car_Ty && m_type != WeaponType.Rocket){
        	m_pModel.setTransparencyMode(1);
        }

        m_pModel.setSortOffset(-10001);

        if (m_type == WeaponType.Shield)
        {
            // Culling is turned off so the back faces of the shield model are drawn as well.
            m_pModel.setCulling(false);
        }
    }    

	/**
	 * Counts both timers down by deltaTime milliseconds and returns false once life reaches zero
	 * or below, true otherwise. While alive, attached effects follow the owner, rockets move, and
	 * the frame advances whenever m_frameTimer runs out. Example: with 50 ms frames and deltaTime
	 * 20, the timer goes 50, 30, 10, -10, so the texture changes on every third call.
	 */
	public Boolean update(int deltaTime, boolean pushRocket)
	{
		Boolean alive;

        m_frameTimer -= deltaTime;

        m_timer -= deltaTime;

        if (m_timer <= 0)
        {
            if (m_type == WeaponType.Accelerator)
            {
                // When an accelerator runs out, the owner's timers are reset with true before the
                // weapon reports dead.
                m_owner.resetTimers(true);
            }
            alive = false;
        }
        else
        {
            Matrix matrix;
            // The owner must be set before update, as copyFor does; if it has no model, the pose
            // and visibility steps are skipped but frames still advance and the weapon stays
            // alive.
            Object3D ownerCart = m_owner.getModel();

            if (ownerCart != null)
            {
                // 附加效果
                if (m_type == WeaponType.Car_Ty || m_type == WeaponType.Shield || m_type == WeaponType.Accelerator || m_type == WeaponType.Explosion)
                {
                    Matrix shieldMtx;
                    matrix = ownerCart.getRotationMatrix();

                    m_pModel.setRotationPivot(ownerCart.getRotationPivot());
                    m_pModel.setCenter(ownerCart.getCenter());
                    m_pModel.clearTranslation();
                    if (m_type == WeaponType.Car_Ty) {
                    	// Car_Ty sits ahead of the owner: the forward vector scaled by the owner's
                    	// mass is added to the translation, e.g. forward (0,0,1) and mass 3 place
                    	// it 3 units along z. The vector is copied first so scaling does not
                    	// change the one getForward returned.
                    	SimpleVector simpleVector = new SimpleVector(m_owner.getForward());
                    	simpleVector.scalarMul(m_owner.getMass());
                    	m_pModel.translate(ownerCart.getTranslation().calcAdd(simpleVector));
                    } else {
                    	m_pModel.translate(ownerCart.getTranslation());                    	
                    }
                    // A new Matrix copy, so the later rotateAxis on the effect does not alter the
                    // owner's own rotation matrix.
                    shieldMtx = new Matrix(matrix);
                    m_pModel.clearRotation();
                    m_pModel.setRotationMatrix(shieldMtx);

                    if (m_type == WeaponType.Shield)
                    {
                        float rectionFactor = 1.0f;
                        // The spin angle follows the remaining life at one full turn per second of
                        // m_timer, e.g. 1500 ms left gives 3π radians.
                        float angle = rectionFactor * (m_timer * 0.001f) * (float)Math.PI * 2.0f;
                        m_pModel.rotateAxis(m_owner.getAxis(), angle);
                    }
					if (m_type == WeaponType.Car_Ty) {
						m_pModel.setVisibility(m_owner.getModel().getVisibility());
					}

                }
                // 火箭效果
                else if (m_type == WeaponType.Rocket)
                {
                    // The controller is built on the first live update, with the model named
                    // rocket plus the index, so getRocketName and removeByRocketName can find it.
                    if (m_pRocket==null)
                    {
                        m_pModel.setName("rocket"+m_rocketIndex);
                        m_pRocket = new Rocket(m_pModel, m_owner, m_target, m_CollisionListener);
                    }

                    // When compareLane returns 1 for a target of user-car type, that target is set
                    // non-passive.
                    if (m_target != null && m_pRocket.compareLane(m_target) == 1 && m_target.getType() == ObstacleType.OBS_TYPE_USERCAR)
                    {
                        m_target.setPassive(false);
                    }

                    m_pRocket.advanceAndRefresh(deltaTime, pushRocket);
                }

                // The first live update leaves the model hidden; from the second update on, after
                // its pose has been set, it is made visible.
                if (m_firstFrame) {
                	m_firstFrame = false;
                } else {
                	m_pModel.setVisibility(true);
                }
            }
            
            if (m_frameTimer <= 0)
            {
                m_frameIndex += 1;
                // Wraps back to frame 0, e.g. with 3 frames the index goes 0, 1, 2, 0; texture
                // names use the index plus 1.
                if (m_frameIndex >= frameCount)
                    m_frameIndex = 0;

                // The timer is reset rather than added to, so any overshoot below zero is dropped.
                m_frameTimer = m_frameTime;
                
                // A failed texture change is printed and the weapon stays alive with its previous
                // texture.
                try {
        			m_pModel.setTexture(m_datPrefix+(m_frameIndex+1));
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            alive = true;
        }

        return alive;
	}

	/**
	 * Marks the rocket controller finished, removes the model from the world and drops the
	 * controller; WeaponManager calls this after taking the weapon out of its list.
	 */
	public void release()
	{
        if (m_pRocket != null)
            m_pRocket.setFinished(true);
        
        world.removeObject(m_pModel);

        m_pRocket = null;
	}

	public void setRocketIndex(int rocketIndex) {
		this.m_rocketIndex = rocketIndex;
	}

	public void setOwner(Vehicle owner) {
		this.m_owner = owner;
	}

	/**
	 * Builds a live instance for a vehicle from this weapon: clones and builds the model, copies
	 * the timing, reapplies the type config to refill resource ids, prefix and lifetime, adds the
	 * clone to the world and sets the owner. The rocket index and target are left for the caller
	 * to set.
	 */
	public Weapon copyFor(Vehicle vehicle)
	{
		logger.debug("Weapon", "colonWeapon. m_type = " + m_type);
		
		Weapon weaponCloned = new Weapon();
		weaponCloned.m_type = this.m_type;
		weaponCloned.m_context = this.m_context;
		weaponCloned.m_pModel = this.m_pModel.cloneObject();
		weaponCloned.m_pModel.build();
		weaponCloned.frameCount = this.frameCount;
		weaponCloned.m_frameIndex = 0;
		weaponCloned.m_frameTimer = this.m_frameTime;
		weaponCloned.m_frameTime = this.m_frameTime;
		
		weaponCloned.m_lifetime = this.m_lifetime;
		weaponCloned.m_timer = this.m_lifetime;
		
		weaponCloned.world = this.world;
		weaponCloned.m_firstFrame = true;
		
		// Rerun on the copy so it gets the frame ids, prefix and per-type lifetime; its m_timer
		// was already set from this weapon's m_lifetime, which is the same per-type value.
		applyTypeConfig(weaponCloned, this.m_type);
		
		// This sets the texture of this weapon's own model, not the copy's, which was cloned
		// above.
		this.m_pModel.setTexture(m_datPrefix+1);

		world.addObject(weaponCloned.m_pModel);
		
		weaponCloned.setOwner(vehicle);
		return weaponCloned;
	}

	public Vehicle getOwner() {
		return this.m_owner;
	}

	/**
	 * Restarts the life countdown with the new length, e.g. 3000 gives 3 seconds counted from the
	 * next update.
	 */
	public void setLifetime(int lifetime) {
		this.m_lifetime = lifetime;
		this.m_timer = m_lifetime;
	}

	public WeaponType getType() {
		return this.m_type;
	}

	public void setTarget(Vehicle target) {
		this.m_target = target;	
	}

	/**
	 * Null for every type other than Rocket, so removeByRocketName never matches those.
	 */
	public String getRocketName() {
		if (m_type == WeaponType.Rocket) {
			return "rocket"+m_rocketIndex;
		}
		return null;
	}

	/**
	 * Null until the first live update of a rocket, and null again after release.
	 */
	public Rocket getRocketController() {
		return m_pRocket;
	}
}
