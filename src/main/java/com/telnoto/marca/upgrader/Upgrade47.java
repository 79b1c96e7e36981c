/*
 * Upgrade step registered for version 47 that removes up to three cached flag image files from the
 * app's external files directory. Each file's path is built in the same way. FlagImageView first
 * gives the flag URL for a team id under the FOOTBALL_ES competition. That URL is then mapped to a
 * local cache path, which is resolved against the external files directory. Ids 21 and 6895 are
 * cleared with the last path argument false, and id 21 again with it true.
 */
package com.telnoto.marca.upgrader;

import android.content.Context;

import com.telnoto.marca.MarcaApplication;
import com.telnoto.marca.model.scoreboard.CompetitionType;
import com.telnoto.marca.widget.FlagImageView;

import java.io.File;

/**
 * Deletes previously cached BBVA related flag images.
 */
public class Upgrade47 implements IUpgrade {

    private final Context   mContext;

    public Upgrade47(Context context) {
        mContext = context;
    }


    @Override
    public void execute() {
        final File external_files_dir = MarcaApplication.getMarcaExternalFilesDir();

        final CompetitionType competition_type = CompetitionType.FOOTBALL_ES;
        String team_id;
        String external_file_path;
        File external_teams_file;

        // BBVA id = 21
        team_id = "21";
        external_file_path = FlagImageView .getLocalFlagCachePath(
                                        FlagImageView.getUrlForId(mContext, team_id, competition_type),
                                        competition_type, false);
        external_teams_file = new File(external_files_dir, external_file_path);
        // A missing file is skipped, and the result of delete is ignored. A file that fails to
        // delete stays on disk, and execute still returns normally.
        if (external_teams_file.exists())   {
            external_teams_file.delete();
        }
        team_id = "6895";
        external_file_path = FlagImageView .getLocalFlagCachePath(
                FlagImageView.getUrlForId(mContext, team_id, competition_type),
                competition_type, false);
        external_teams_file = new File(external_files_dir, external_file_path);
        if (external_teams_file.exists())   {
            external_teams_file.delete();
        }
        // Flag cached for my team
        team_id = "21";
        external_file_path = FlagImageView .getLocalFlagCachePath(
                FlagImageView.getUrlForId(mContext, team_id, competition_type),
                competition_type, true);
        external_teams_file = new File(external_files_dir, external_file_path);
        if (external_teams_file.exists())   {
            external_teams_file.delete();
        }

    }
}
