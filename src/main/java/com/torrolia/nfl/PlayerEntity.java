/*
 * Holds one player, filled by Gson from the server's JSON and passed between screens as a
 * Parcelable. The JSON keys "_id", "first_name", "last_name" and "team_id" map through
 * SerializedName; the other fields use their own names. writeToParcel and CREATOR must keep the
 * same field order, or values land in the wrong fields.
 */
package com.torrolia.nfl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A player as the server sends it and the player table stores it.
 */
public class PlayerEntity implements Parcelable {

	public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
		@Override
		public PlayerEntity createFromParcel(Parcel parcel) {
			// Parcel reads are positional: id, first name, last name, team id, position, status,
			// then modified, matching writeToParcel exactly.
			return new PlayerEntity(parcel.readString(), parcel.readString(), parcel.readString(),
					parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong());
		}

		@Override
		public PlayerEntity[] newArray(int size) {
			return new PlayerEntity[size];
		}
	};

	@SerializedName("_id")
	private String id;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	@SerializedName("team_id")
	private String teamId;
	/**
	 * No SerializedName here, so Gson matches the JSON keys "position", "status" and "modified" as
	 * written.
	 */
	private String position;
	private String status;
	private long modified;

	public PlayerEntity(String id, String firstName, String lastName, String teamId, String position,
			String status, long modified) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.teamId = teamId;
		this.position = position;
		this.status = status;
		this.modified = modified;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getTeamId() {
		return teamId;
	}

	public String getPosition() {
		return position;
	}

	public String getStatus() {
		return status;
	}

	public long getModified() {
		return modified;
	}

	/**
	 * Used as the display name, for example in the add-to-roster title; a null name prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return firstName + " " + lastName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Adding a field means adding it here and in CREATOR at the same position.
		parcel.writeString(id);
		parcel.writeString(firstName);
		parcel.writeString(lastName);
		parcel.writeString(teamId);
		parcel.writeString(position);
		parcel.writeString(status);
		parcel.writeLong(modified);
	}
}
