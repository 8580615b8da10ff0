/*
 * Holds one Weapon per supported type, built once, and a list of live copies. addWeapon clones the
 * matching weapon for an owner, numbers it with a running counter and appends it to the list; the
 * two update methods tick either the non-rocket or the rocket copies, so each group can be updated
 * at its own point, and they remove and release any copy that reports dead. The lookup and removal
 * methods match copies by owner identity and type.
 */
package com.garriro.race.game;

import android.content.Context;

import com.garriro.race.collision.Vehicle;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

public class WeaponManager
{
	Context context;
	World world;
	/**
	 * Live copies only; the per-type weapons built in the constructor are not added here.
	 */
	List weapons = new ArrayList();

	Weapon rocketWeapon;
	Weapon shieldWeapon;
	Weapon accelerateWeapon;
	Weapon explosionWeapon;
	Weapon carTyWeapon;
	
	/**
	 * Next rocket index; it grows with every weapon added, not only rockets, so each rocket name
	 * is distinct.
	 */
	int weaponCounter;
	
	/**
	 * Builds the five per-type weapons, each loading its textures and model once.
	 */
	public WeaponManager(Object3D object3d, Context cxt, World world) {
		this.context = cxt;
		this.world = world;
		
    	shieldWeapon = new Weapon(WeaponType.Shield, context, world);
    	rocketWeapon = new Weapon(WeaponType.Rocket, context, world);
        accelerateWeapon = new Weapon(WeaponType.Accelerator, context, world);
        explosionWeapon = new Weapon(WeaponType.Explosion, context, world);
        carTyWeapon = new Weapon(WeaponType.Car_Ty, context, world);
	}

	/**
	 * Only the five listed types have a weapon; any other type returns null here.
	 */
	private Weapon getWeapon(WeaponType type) {
		switch (type)
        {
        	case Rocket:
        		return rocketWeapon;
        	case Shield:
        		return shieldWeapon;
        	case Accelerator:
        		return accelerateWeapon;
        	case Explosion:
        		return explosionWeapon;
        	case Car_Ty:
        		return carTyWeapon;
        }
		return null;
	}
		
	// 不针对目标的武器
	public Weapon addWeapon(Vehicle owner, WeaponType type)
	{
		Weapon weapon = getWeapon(type).copyFor(owner);
		// Post-increment: the first weapon added gets index 0, the next gets 1.
		weapon.setRocketIndex(weaponCounter++);
		weapons.add(weapon);
		return weapon;
	}
	
	// 针对目标的武器
	public Weapon addWeaponWithTarget(Vehicle owner, Vehicle target, WeaponType type)
	{
		Weapon weapon = addWeapon(owner, type);
		weapon.setTarget(target);
		return weapon;
	}
	
	/**
	 * A zero or negative delta skips the tick. The list is walked backwards so removing an entry
	 * does not skip the one after it.
	 */
	public void updateNonRocketWeapons(int deltaTime) {
		if (deltaTime > 0) {
            int i;
			for (i = weapons.size()-1; i >= 0; i--)
			{
				Weapon weapon = (Weapon)weapons.get(i);
				if (weapon.getType() != WeaponType.Rocket && !weapon.update(deltaTime, false)) {
					weapons.remove(weapon);
					weapon.release();
				}
			}
		}		
	}
	
	/**
	 * Same backward walk as the non-rocket tick, limited to rockets and passing pushRocket through
	 * to each update.
	 */
	public void updateRocketWeapons(int deltaTime, boolean pushRocket) {
		if (deltaTime > 0) {
            int i;
			for (i = weapons.size()-1; i >= 0; i--)
			{
				Weapon weapon = (Weapon)weapons.get(i);
				if (weapon.getType() == WeaponType.Rocket && !weapon.update(deltaTime, pushRocket)) {
					weapons.remove(weapon);
					weapon.release();
				}
			}
		}		
	}
	
	/**
	 * Matches the name built from each rocket's index; getRocketName returns null for other types,
	 * so they never match. rName must not be null.
	 */
	public void removeByRocketName(String rName) {

		int i;
		for (i = weapons.size()-1; i >= 0; i--)
		{
			Weapon weapon = (Weapon)weapons.get(i);
			if (rName.equals(weapon.getRocketName())) {
				weapons.remove(weapon);
				weapon.release();
			}
		}		
		
	}

	/**
	 * The owner is compared by reference, not with equals.
	 */
	public boolean hasWeapon(Vehicle carOwner, WeaponType type) {
		int i;
		for (i = weapons.size()-1; i >= 0; i--)
		{
			Weapon weapon = (Weapon)weapons.get(i);
			if (weapon.getOwner() == carOwner && weapon.getType() == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the most recently added match, since the scan starts at the end of the list.
	 */
	public Weapon findWeapon(Vehicle carOwner, WeaponType type) {
		int i;
		for (i = weapons.size()-1; i >= 0; i--)
		{
			Weapon weapon = (Weapon)weapons.get(i);
			if (weapon.getOwner() == carOwner && weapon.getType() == type) {
				return weapon;
			}
		}
		return null;
	}

	/**
	 * Removes and releases every match, not just the first one found.
	 */
	public void removeWeapon(Vehicle carOwner, WeaponType type) {
		int i;
		for (i = weapons.size()-1; i >= 0; i--)
		{
			Weapon weapon = (Weapon)weapons.get(i);
			if (weapon.getOwner() == carOwner && weapon.getType() == type) {
				weapons.remove(weapon);
				weapon.release();
			}
		}
		
	}
}
